package com.bribeno.pay.util;

/** An Alipay answer whose signature cannot be checked. */
public class AliPayException extends Exception {
    /**
     * Keeps the cause so the failed check's stack trace survives.
     */
    public AliPayException(String message, Throwable cause) {
        super(message, cause);
    }
}
