/*
 * Wraps a JSON reply whose result array Gson reads into a List of the type parameter, alongside a
 * numeric resultCode and a resultMsg text.
 */
package com.bribeno.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseListBean<T> {
    @SerializedName(value = "result")
    private List<T> result;
    @SerializedName(value = "resultCode")
    private int resultCode;
    @SerializedName(value = "resultMsg")
    private String resultMsg;

    public void setResult(List<T> result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Null when the reply has no result key, and resultCode then reads 0.
     */
    public List<T> getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

}
