package com.dorvetra.migu.xbly.module.pay.bean;

/**
 * H5 发起的支付宝支付: 资源类型与订单信息
 */
public class AliBean {
    /**
     * Both fields are filled only by deserialization; there are no setters.
     */
    private int resType;
    private String info;

    public int getResType() {
        return resType;
    }

    public String getInfo() {
        return info;
    }
}
