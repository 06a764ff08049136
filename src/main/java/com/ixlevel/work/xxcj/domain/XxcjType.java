/*
 * A collection type with id and name; toString returns the name, which is what ArrayAdapter prints
 * in spinner rows.
 */
package com.ixlevel.work.xxcj.domain;

import java.io.Serializable;

/**
 * A field-information type: its id and name.
 */
public class XxcjType implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
