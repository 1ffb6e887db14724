/*
 * Holds the same four values as AliBean, callback, payType and resType, except that info is a
 * structured WeiXinPayBean.PayInfo rather than a string, all as public fields with plain
 * accessors.
 */
package com.bribeno.pay.bean;

public class WXBean {
    public String callback;
    public String payType;
    public int resType;
    public WeiXinPayBean.PayInfo info;
    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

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

    public WeiXinPayBean.PayInfo getInfo() {
        return info;
    }

    public void setInfo(WeiXinPayBean.PayInfo info) {
        this.info = info;
    }
}
