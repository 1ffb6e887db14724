/*
 * Holds one process-wide pay-type string in a lazily created singleton. The pay result screens
 * read it, and it starts at and resets to DEFAULT_STATE.
 */
package com.dorvetra.migu.wxapi;

/**
 * @description:微信支付类型
 */

public class WxPayState {
    public final static String DEFAULT_STATE = "WXPAY_RESET";
    private static WxPayState instance;
    private String state = DEFAULT_STATE;

    /**
     * Synchronized so that concurrent first calls create only one instance. The state field itself
     * is not synchronized.
     */
    public synchronized static WxPayState getInstance() {
        if (instance == null) {
            instance = new WxPayState();
        }
        return instance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 重置状态
     */
    public void resetState() {
        state = DEFAULT_STATE;
    }
}
