package com.dorvetra.migu.xbly.module.pay.bean;

/**
 * Server answer to an Alipay order request: the signed order string for PayTask.
 */
public class AliPayBean {
    private String result;

    public String getResult() {
        return result;
    }
}
