package com.brivavia.dorado.data.entity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the web UI framework's entity states: the view layer (the host) marks what the
 * client changed with setState.
 */
public class EntityUtils {
	private static final Map<Object, EntityState> states = Collections.synchronizedMap(new WeakHashMap<Object, EntityState>());

	public static EntityState getState(Object entity) {
		EntityState state = states.get(entity);
		return state == null ? EntityState.NONE : state;
	}

	public static void setState(Object entity, EntityState state) {
		states.put(entity, state);
	}
}
