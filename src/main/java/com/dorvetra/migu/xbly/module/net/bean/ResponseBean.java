package com.dorvetra.migu.xbly.module.net.bean;

import java.io.Serializable;

/**
 * Reply envelope of the V3 server: resultCode 0 means success.
 */
public class ResponseBean<T> implements Serializable {
    /**
     * 0 means success. RxHttpUtils turns any other value into a ResultException before a
     * subscriber sees the reply.
     */
    private int resultCode;
    private String resultMsg;
    private T result;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResult() {
        return result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
