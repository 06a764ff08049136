/*
 * One collected record as Gson fills it from the list response; the list row shows its type name,
 * content, time and address.
 */
package com.ixlevel.work.xxcj.domain;

import java.io.Serializable;

/**
 * One collected record as the server lists it.
 */
public class XxcjVo implements Serializable {
	private String typeName;
	private String content;
	private String address;
	private String locTime;

	public String getTypeName() {
		return typeName;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public String getLocTime() {
		return locTime;
	}
}
