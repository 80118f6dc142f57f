package com.brivavia.dorado.view.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web UI framework's container of controls.
 */
public class Container {
	private List<Object> children = new ArrayList<Object>();

	public void addChild(Object child) {
		children.add(child);
	}

	public List<Object> getChildren() {
		return children;
	}
}
