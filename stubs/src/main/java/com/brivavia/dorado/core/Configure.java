package com.brivavia.dorado.core;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Stand-in for the web UI framework's settings: the modules' configure.properties, where a system
 * property of the same key overrides them.
 */
public class Configure {
	public static final String LOCATION = "classpath*:com/brivavia/bdf2/*/configure.properties";
	private static Properties properties;

	public static String getString(String key) {
		String value = System.getProperty(key);
		return value != null ? value : load().getProperty(key);
	}

	private static synchronized Properties load() {
		if (properties == null) {
			properties = new Properties();
			try {
				for (Resource resource : new PathMatchingResourcePatternResolver().getResources(LOCATION)) {
					PropertiesLoaderUtils.fillProperties(properties, resource);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return properties;
	}
}
