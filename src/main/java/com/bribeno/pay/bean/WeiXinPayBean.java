package com.bribeno.pay.bean;

/** Server answer to a V2 WeChat Pay order request: the pay type and the fields PayReq needs. */
public class WeiXinPayBean {
    private String payType;
    private PayInfo payInfo;

    public String getPayType() {
        return payType;
    }

    /**
     * Null when the server sends no payInfo; only the pay type is checked before use.
     */
    public PayInfo getPayInfo() {
        return payInfo;
    }

    /** The same order fields as the main program's WeChat answer. */
    public static class PayInfo extends com.dorvetra.migu.xbly.module.pay.bean.WeiXinPayBean.PayInfo {
    }
}
