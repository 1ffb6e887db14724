package com.bribeno.pay.bean;

/** Server answer to a V2 Alipay order request: the pay type and the signed order string for PayTask. */
public class AliPayBean {
    private String payType;
    private String signContent;

    public String getPayType() {
        return payType;
    }

    /**
     * Kept as the server sent it; nothing here checks it.
     */
    public String getSignContent() {
        return signContent;
    }
}
