package com.dorvetra.migu.xbly.module.pay.alipay;

/**
 * Thrown when an Alipay result signature cannot be checked.
 */
public class AlipayException extends Exception {
    /**
     * Keeps the underlying key, encoding or signature failure as the cause.
     */
    public AlipayException(String message, Throwable cause) {
        super(message, cause);
    }
}
