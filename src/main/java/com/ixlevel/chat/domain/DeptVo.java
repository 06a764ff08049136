/*
 * Holds one node of the department tree: a numeric id, a text parentId and a label, with children
 * nesting the same type to any depth. Only resultJson has a setter, so the other fields are filled
 * by whatever builds the object from the reply.
 */
package com.ixlevel.chat.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A department of the server's department tree; resultJson holds the raw reply it came from.
 */
public class DeptVo implements Serializable {
	private long id;
	private String parentId;
	private String text;
	private List<DeptVo> children;
	private String resultJson;

	public long getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getText() {
		return text;
	}

	public List<DeptVo> getChildren() {
		return children;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}
}
