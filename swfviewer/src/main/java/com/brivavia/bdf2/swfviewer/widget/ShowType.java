package com.brivavia.bdf2.swfviewer.widget;

/**
 * Constant names are lowercase, so valueOf accepts only exactly "simple" or "complex".
 */
public enum ShowType {
	simple,//简单模式
	complex//一般模式
}
