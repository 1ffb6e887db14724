/*
 * One price tier read from JSON: Gson fills each annotated field from the key of the same name,
 * and fills point, which has no annotation, from "point" by its field name. VIPPayInfoAdapter
 * reads vprice, brief, tagFlag, title and recommend to draw each card and to pick the first
 * highlighted one.
 */
package com.bribeno.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 充值档位bean
 */
public class VIPBean {
    @SerializedName("brief")
    private String brief;
    @SerializedName("payType")
    private int payType;
    @SerializedName("tagFlag")
    private String tagFlag;
    @SerializedName("sysType")
    private int sysType;
    @SerializedName("vBrief")
    private String vBrief;
    /**
     * Price in hundredths of the displayed unit: 1990 is shown as 19 and .90元.
     */
    @SerializedName("vprice")
    private int vprice;
    @SerializedName("orid")
    private String orid;
    @SerializedName("sortNum")
    private int sortNum;
    /**
     * The adapter treats 1 as recommended; when several tiers have it, the last one starts
     * highlighted.
     */
    @SerializedName("recommend")
    private int recommend;
    @SerializedName("title")
    private String title;
    //一次性购买，连续购买
    public final static int VIP_PAY_TYPE_ONE_TIME = 1;
    /**
     * Static constants are skipped by Gson; they give the two payType values, 1 and 2.
     */
    public final static int VIP_PAY_TYPE_CONTINUUM = 2;

    /**
     * Has no annotation, but Gson still matches a "point" key by field name; without that key it
     * stays 0.
     */
    private int point;
    public void setBrief(String brief) {
        this.brief = brief;
    }
    public String getBrief() {
        return brief;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    public void setTagFlag(String tagFlag) {
        this.tagFlag = tagFlag;
    }
    public void setSysType(int sysType) {
        this.sysType = sysType;
    }
    public void setVBrief(String vBrief) {
        this.vBrief = vBrief;
    }
    public void setVprice(int vprice) {
        this.vprice = vprice;
    }
    public void setOrid(String orid) {
        this.orid = orid;
    }
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getPayType() {
        return payType;
    }
    public String getTagFlag() {
        return tagFlag;
    }
    public int getSysType() {
        return sysType;
    }
    public String getVBrief() {
        return vBrief;
    }
    public int getVprice() {
        return vprice;
    }
    public String getOrid() {
        return orid;
    }
    public int getSortNum() {
        return sortNum;
    }
    public int getRecommend() {
        return recommend;
    }
    public String getTitle() {
        return title;
    }
    public int getPoint() {
        return point;
    }
    public void setPoint(int point) {
        this.point = point;
    }
}
