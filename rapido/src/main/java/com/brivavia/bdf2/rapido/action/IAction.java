/*
 * A named action that takes a map of values and returns a map.
 */
package com.brivavia.bdf2.rapido.action;

import java.util.Map;

public interface IAction {
	String getName();

	Map<String, Object> execute(Map<String, Object> map);
}
