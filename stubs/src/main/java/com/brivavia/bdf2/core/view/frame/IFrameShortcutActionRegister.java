package com.brivavia.bdf2.core.view.frame;

import com.brivavia.dorado.view.widget.Container;

/**
 * Stand-in for the core framework's frame: a register puts its controls into the frame's top bar
 * and status bar, in order, unless it is disabled.
 */
public interface IFrameShortcutActionRegister {
	void registerToFrameTop(Container container);

	void registerToStatusBar(Container container);

	boolean isDisabled();

	int order();
}
