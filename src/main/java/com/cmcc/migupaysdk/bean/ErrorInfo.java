package com.cmcc.migupaysdk.bean;

/** An error code and message, sent to the app as XML. */
public class ErrorInfo {
	/**
	 * Fixed once built; there are no getters, only these two fields.
	 */
	private final String code, message;

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
