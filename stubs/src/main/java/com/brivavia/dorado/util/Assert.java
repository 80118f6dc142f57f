package com.brivavia.dorado.util;

/**
 * Stand-in for the web UI framework's assertions.
 */
public class Assert {
	public static void notNull(Object obj, String message) {
		if (obj == null) {
			throw new IllegalArgumentException(message);
		}
	}
}
