/*
 * Holds four values, callback and info strings, a payType string and an integer resType, as public
 * fields with matching getters and setters; nothing here checks or converts them.
 */
package com.bribeno.pay.bean;

/**
 * Ali支付充值状态
 */
public class AliBean {

    public String callback;
    public String info;
    public String payType;
    public int resType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
