package com.dorvetra.migu.xbly.module.collect.bean;

/**
 * One entry of a batch cancel-collect request.
 */
public class CancleBean {
    /**
     * Only setters: the values are filled here and turned into JSON for cancelCollect's
     * collectJson.
     */
    private String resId;
    private String resType;
    private boolean seriesFlag;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setSeriesFlag(boolean seriesFlag) {
        this.seriesFlag = seriesFlag;
    }
}
