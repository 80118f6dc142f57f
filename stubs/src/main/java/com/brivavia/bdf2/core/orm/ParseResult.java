package com.brivavia.bdf2.core.orm;

import java.util.Map;

/**
 * Stand-in for the core framework's parsed criteria: an HQL condition and its named values.
 */
public class ParseResult {
	private StringBuilder assemblySql;
	private Map<String, Object> valueMap;

	public ParseResult(StringBuilder assemblySql, Map<String, Object> valueMap) {
		this.assemblySql = assemblySql;
		this.valueMap = valueMap;
	}

	public StringBuilder getAssemblySql() {
		return assemblySql;
	}

	public Map<String, Object> getValueMap() {
		return valueMap;
	}
}
