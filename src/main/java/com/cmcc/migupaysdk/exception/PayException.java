package com.cmcc.migupaysdk.exception;

/** A failed pay SDK step; the message is its error code or text. */
public class PayException extends Exception {
	/**
	 * Takes only a message, so a wrapped cause is not kept.
	 */
	public PayException(String message) {
		super(message);
	}
}
