package com.bribeno.base.bean;

import com.google.gson.annotations.SerializedName;

/** Gson wrapper of a V2 answer: result code (0 = success), message and payload. */
public class BaseHttpBean<T> {
    /**
     * Gson fills these from the JSON names; a missing resultCode reads as 0, which counts as
     * success.
     */
    @SerializedName("resultCode")
    private int code;
    @SerializedName("resultMsg")
    private String msg;
    @SerializedName("result")
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
