package com.cmcc.migupaysdk.exception;

/** A failed pay SDK step; the message is its error code or text. */
public class TokenException extends Exception {
	/**
	 * Keeps only a message, with no cause or separate code field.
	 */
	public TokenException(String message) {
		super(message);
	}
}
