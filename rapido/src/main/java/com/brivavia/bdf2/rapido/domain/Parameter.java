/*
 * A named parameter with a description and a string value; of these, only the name can be read
 * back.
 */
package com.brivavia.bdf2.rapido.domain;

public class Parameter {
	private String name;
	private String desc;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
