package com.dorvetra.migu.xbly.module.user.bean;

/** Points granted for an action. */
public class PointBean {
    /**
     * Filled only from the response; there is no setter, so it stays 0 when absent.
     */
    private int point;

    public int getPoint() {
        return point;
    }
}
