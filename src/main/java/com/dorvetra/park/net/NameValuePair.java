package com.dorvetra.park.net;

/**
 * 请求参数的名值对
 */
public class NameValuePair {
	private final String name;
	private final String value;

	/**
	 * Both fields are stored as passed, null included, and never change.
	 */
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
