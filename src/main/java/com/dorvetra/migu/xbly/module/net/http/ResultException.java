package com.dorvetra.migu.xbly.module.net.http;

/**
 * A server reply whose resultCode is not 0.
 */
public class ResultException extends RuntimeException {
    /**
     * The envelope's resultCode; never 0 when thrown by RxHttpUtils.
     */
    private final int errCode;

    public ResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
