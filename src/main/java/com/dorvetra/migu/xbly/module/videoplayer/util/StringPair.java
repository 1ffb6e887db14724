/*
 * Mutable holder for two strings, a value and an extra, both null until set.
 */
package com.dorvetra.migu.xbly.module.videoplayer.util;

public class StringPair {
	private String value;
	private String extra;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
