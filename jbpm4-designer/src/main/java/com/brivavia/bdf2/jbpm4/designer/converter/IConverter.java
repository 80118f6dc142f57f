/*
 * Contract for turning a dom4j element into JpdlInfo or into another element.
 */
package com.brivavia.bdf2.jbpm4.designer.converter;

import org.dom4j.Element;

public interface IConverter {
	JpdlInfo toJpdl(Element node);

	Element toGraph(Element node);

	/**
	 * Tells whether this converter handles the given type string.
	 */
	boolean support(String type);
}
