package com.dorvetra.migu.xbly.module.pay.bean;

/**
 * WeChat Pay request handed in by a web page: resType 1 is VIP, 2 is a series.
 */
public class WXBean {
    private int resType;
    /**
     * Reuses WeiXinPayBean.PayInfo, so an order from a page fills the same fields as one from the
     * server.
     */
    private WeiXinPayBean.PayInfo info;

    public int getResType() {
        return resType;
    }

    public WeiXinPayBean.PayInfo getInfo() {
        return info;
    }
}
