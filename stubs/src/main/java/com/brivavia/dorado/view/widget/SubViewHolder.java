package com.brivavia.dorado.view.widget;

/**
 * Stand-in for the web UI framework's holder of a sub view, named by its view id.
 */
public class SubViewHolder {
	private String subView;

	public String getSubView() {
		return subView;
	}

	public void setSubView(String subView) {
		this.subView = subView;
	}
}
