package com.brivavia.dorado.data.provider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the web UI framework's criteria: the filters a view sends, a value per property.
 */
public class Criteria {
	private Map<String, Object> criterions = new LinkedHashMap<String, Object>();

	public Criteria addCriterion(String property, Object value) {
		criterions.put(property, value);
		return this;
	}

	public Map<String, Object> getCriterions() {
		return criterions;
	}
}
