/*
 * Holds one entry of a resource list as Gson reads it from JSON, matching each field to its key by
 * SerializedName and exposing it through setters and getters. BaseRecyclerViewAdapter keeps a list
 * of these and binds one per row. Most string fields start as empty strings, so a getter gives ""
 * rather than null when the JSON leaves the key out. Numeric fields fall back to zero.
 */
package com.bribeno.base.bean;

import com.google.gson.annotations.SerializedName;

public class ResourceListBean {
    /**
     * These "" defaults hold only for missing keys; an explicit JSON null or a null passed to a
     * setter still makes the field null.
     */
    @SerializedName(value = "brief")
    private String brief = "";
    @SerializedName(value = "thumb")
    private String thumb = "";
    @SerializedName(value = "resType")
    private int resType;
    @SerializedName(value = "link")
    private String link = "";
    /**
     * vprice and price are separate ints, both zero when the JSON omits them.
     */
    @SerializedName(value = "vprice")
    private int vprice;
    @SerializedName(value = "orid")
    private String orid = "";
    @SerializedName(value = "title")
    private String title = "";
    @SerializedName(value = "authorTitle")
    private String authorTitle = "";
    /**
     * modifyTime and clickNum are longs, matching the types the detail bean uses.
     */
    @SerializedName(value = "modifyTime")
    private long modifyTime;
    /**
     * maxAge and minAge are stored apart, with nothing here checking their order.
     */
    @SerializedName(value = "maxAge")
    private int maxAge;
    @SerializedName(value = "authorName")
    private String authorName = "";
    @SerializedName(value = "price")
    private int price;
    @SerializedName(value = "minAge")
    private int minAge;
    @SerializedName(value = "clickNum")
    private long clickNum;
    @SerializedName(value = "tag")
    private String tag = "";
    @SerializedName(value = "vipFlag")
    private int vipFlag;
    /**
     * Kept as a String starting at "0", unlike the int duration in ResourceDetailBean; callers
     * needing a number must parse it.
     */
    @SerializedName(value = "duration")
    private String duration = "0";

    /**
     * Typed Object, so Gson stores whatever map, list, string, number or boolean the JSON holds
     * under ext.
     */
    @SerializedName(value = "ext")
    private Object ext;

    /**
     * Setters store what they are given without trimming or checking, so blank or null values
     * replace the defaults.
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }


    public void setExt(Object ext) {
        this.ext = ext;
    }

    public Object getExt() {
        return ext;
    }

    /**
     * Declared among the methods but deserialized like any other field; with no key it stays 0.
     */
    @SerializedName(value = "iconType")
    private int iconType;

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setVprice(int vprice) {
        this.vprice = vprice;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Accessor: brief
     *
     * @return brief.
     */
    public String getBrief() {
        return brief;
    }

    /**
     * Accessor: thumb
     *
     * @return thumb.
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * Accessor: resType
     *
     * @return resType.
     */
    public int getResType() {
        return resType;
    }

    /**
     * Accessor: link
     *
     * @return link.
     */
    public String getLink() {
        return link;
    }

    /**
     * Accessor: vprice
     *
     * @return vprice.
     */
    public int getVprice() {
        return vprice;
    }

    /**
     * Accessor: orid
     *
     * @return orid.
     */
    public String getOrid() {
        return orid;
    }

    /**
     * Accessor: title
     *
     * @return title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Accessor: authorTitle
     *
     * @return authorTitle.
     */
    public String getAuthorTitle() {
        return authorTitle;
    }

    /**
     * Accessor: modifyTime
     *
     * @return modifyTime.
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * Accessor: maxAge
     *
     * @return maxAge.
     */
    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Accessor: authorName
     *
     * @return authorName.
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * Accessor: price
     *
     * @return price.
     */
    public int getPrice() {
        return price;
    }

    /**
     * Accessor: minAge
     *
     * @return minAge.
     */
    public int getMinAge() {
        return minAge;
    }

    /**
     * Accessor: clickNum
     *
     * @return clickNum.
     */
    public long getClickNum() {
        return clickNum;
    }

    /**
     * Accessor: tag
     *
     * @return tag.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Accessor: vipFlag
     *
     * @return vipFlag.
     */
    public int getVipFlag() {
        return vipFlag;
    }
}
