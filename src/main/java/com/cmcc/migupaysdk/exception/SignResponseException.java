package com.cmcc.migupaysdk.exception;

/** A failed pay SDK step; the message is its error code or text. */
public class SignResponseException extends Exception {
	/**
	 * Takes only a message, so a wrapped cause is not kept.
	 */
	public SignResponseException(String message) {
		super(message);
	}
}
