/*
 * Holds one downloadable resource, either filled by Gson from JSON whose keys match the
 * @SerializedName values, or copied from an AudioBean or a ResourceDetailBean by the two
 * constructors. Both constructors copy the same set of identity, text, author, count, duration and
 * time values and stamp both version numbers with 1. Everything else (prices, VIP data, age range,
 * size, serial number, link, ext) is left at its Java default until a setter or Gson fills it.
 * Fields are split between the top and the bottom of the class, but declaration order has no
 * effect on Java or on Gson's key matching.
 */
package com.bribeno.webview.download.downloadbean;

import com.google.gson.annotations.SerializedName;
import com.dorvetra.audio.bean.AudioBean;
import com.bribeno.base.bean.ResourceDetailBean;

public class DownloadBean {

    /**
     * FREE and VIP_RESOURCE share the value 1, so a check must use the constant that belongs to
     * the field it reads rather than comparing values loosely.
     */
    public static final int FREE = 1 ; // 免费
    public static final int NOT_FREE = 2 ; // 收费

    //-----------------------------------以下是跟vip相关的数据-----------------//
    public static final int VIP_RESOURCE = 1 ; // vip资源
    public static final int NOT_VIP_RESOURCE = 0 ; // 非vip资源
    //-----------------------------------以上是跟vip相关的数据-----------------//

    @SerializedName("url")
    private String url; // 下载地址
    @SerializedName("size")
    private long size; // 文件大小

    // 播放详情相关
    @SerializedName("duration")
    private String duration ; // 书籍音频的播放长度
    @SerializedName("listeningNum")
    private long listeningNum; // 听过的人数
    @SerializedName("serialNum")
    private int serialNum; // 当前期
    private int dVersion; //  audio的版本号
    private int lVersion; //  亲情版的版本号

    /**
     * Neither constructor sets link, so it stays null unless JSON or setLink supplies it.
     */
    @SerializedName("link")
    private String link;

    public int getdVersion() {
        return dVersion;
    }

    public void setdVersion(int dVersion) {
        this.dVersion = dVersion;
    }

    public int getlVersion() {
        return lVersion;
    }

    public void setlVersion(int lVersion) {
        this.lVersion = lVersion;
    }

    /**
     * Builds a download entry from an audio item, using its download URL and new thumbnail rather
     * than any plain URL or thumb; size, serialNum, listeningNum, link and all price and VIP
     * fields stay 0, null or false.
     */
    public DownloadBean(AudioBean sp) {
        this.setOrid(sp.getOrid());
        this.setTitle(sp.getName());

        // 音频资源类型映射为下载资源类型
        if (sp.getResType() == 64) {
            this.setResType(2);
        } else if (sp.getResType() == 80) {
            this.setResType(11);
        }
        this.setBrief(sp.getBrief());
        this.setUrl(sp.getDownUrl());
        this.setThumb(sp.getNewThumb());
        this.setAuthorName(sp.getAuthorName());
        this.setAuthorTitle(sp.getAuthorTitle());
        this.setClickNum(sp.getClickNum());
        // Duration is stored as text, so the value from getDuration is turned into its
        // String.valueOf form; with a numeric duration of 125 the field holds "125".
        this.setDuration(String.valueOf(sp.getDuration()));
        this.setModifyTime(sp.getModifyTime());
        // Beans built by either constructor start at version 1 for both version fields, while a
        // bean whose JSON lacks these keys keeps 0, which lets callers tell the two origins apart
        // by value.
        this.setdVersion(1);
        this.setlVersion(1);
    }
    /**
     * Copies a resource detail one to one, including its resType unchanged, unlike the audio
     * constructor, which remaps the type; the fields that constructor leaves unset are left unset
     * here too.
     */
    public DownloadBean(ResourceDetailBean sp){
        this.setOrid(sp.getOrid());
        this.setTitle(sp.getTitle());
        this.setResType(sp.getResType());
        this.setBrief(sp.getBrief());
        this.setUrl(sp.getUrl());
        this.setThumb(sp.getThumb());
        this.setAuthorName(sp.getAuthorName());
        this.setAuthorTitle(sp.getAuthorTitle());
        this.setClickNum(sp.getClickNum());
        this.setDuration(String.valueOf(sp.getDuration()));
        this.setModifyTime(sp.getModifyTime());
        this.setdVersion(1);
        this.setlVersion(1);
    }

    /**
     * Lists every JSON-mapped field except ext, and neither version number, under the label
     * "ResourceDetailBean{", so the printed name does not identify this class and version
     * differences never show in logs.
     */
    @Override
    public String toString() {
        return "ResourceDetailBean{" +
                "orid='" + orid + '\'' +
                ", resType=" + resType +
                ", thumb='" + thumb + '\'' +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorTitle='" + authorTitle + '\'' +
                ", minAge=" + minAge +
                ", maxAge=" + maxAge +
                ", price=" + price +
                ", vprice=" + vprice +
                ", tag='" + tag + '\'' +
                ", detailImg='" + detailImg + '\'' +
                ", vipFlag=" + vipFlag +
                ", vipOrid='" + vipOrid + '\'' +
                ", vipPrice=" + vipPrice +
                ", vipVprice=" + vipVprice +
                ", modifyTime=" + modifyTime +
                ", clickNum=" + clickNum +
                ", isFree=" + isFree +
                ", isCollect=" + isCollect +
                ", miName='" + miName + '\'' +
                ", link='" + link + '\'' +
                ", duration=" + duration +
                ", listeningNum=" + listeningNum +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", serialNum=" + serialNum +
                '}';
    }

    /**
     * ext is typed Object, so Gson's default handling gives back a map for a JSON object, a list
     * for an array and a Double for a number, and callers must cast accordingly.
     */
    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVprice() {
        return vprice;
    }

    public void setVprice(int vprice) {
        this.vprice = vprice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * isCollect/setCollect and getIsCollect/setIsCollect read and write the same field; either
     * pair can be used and both always agree.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getMiName() {
        return miName;
    }

    public void setMiName(String miName) {
        this.miName = miName;
    }

    public String getVipOrid() {
        return vipOrid;
    }

    public void setVipOrid(String vipOrid) {
        this.vipOrid = vipOrid;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getVipVprice() {
        return vipVprice;
    }

    public void setVipVprice(int vipVprice) {
        this.vipVprice = vipVprice;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getListeningNum() {
        return listeningNum;
    }

    public void setListeningNum(long listeningNum) {
        this.listeningNum = listeningNum;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Second accessor pair for isCollect; a call here is visible through isCollect() and the
     * reverse.
     */
    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * Fields from here down are declared after the methods but are ordinary instance fields; the
     * constructors above reach them through their setters.
     */
    @SerializedName("orid")
    private String orid; // 资源orid
    @SerializedName("resType")
    private int resType; // 资源类型
    @SerializedName("thumb")
    private String thumb; // 资源缩略图
    @SerializedName("title")
    private String title; // 资源名称
    @SerializedName("brief")
    private String brief; // 资源简介
    @SerializedName("minAge")
    private int minAge; // 最小年龄
    @SerializedName("maxAge")
    private int maxAge; // 最大年龄
    @SerializedName("price")
    private int price; // 米币价格
    @SerializedName("vprice")
    private int vprice; // 专享价(vip价格)
    @SerializedName("tag")
    private String tag; // 标签
    @SerializedName("detailImg")
    private String detailImg; // 资源图片地址
    /**
     * Defaults to 0, which equals NOT_VIP_RESOURCE, so a bean whose JSON omits vipFlag reads as a
     * non-VIP resource.
     */
    @SerializedName("vipFlag")
    private int vipFlag ; // 是否vip资源
    @SerializedName("authorName")
    private String authorName; // 作者
    @SerializedName("authorTitle")
    private String authorTitle; // 标题
    @SerializedName("clickNum")
    private long clickNum; // 点击数
    @SerializedName("modifyTime")
    private long modifyTime; // 修改时间
    /**
     * Defaults to 0, which matches neither FREE (1) nor NOT_FREE (2), so code that tests only one
     * of the two constants treats a missing value differently from code that tests the other.
     */
    @SerializedName("isFree")
    private int isFree; // 是否免费
    @SerializedName("isCollect")
    private boolean isCollect; // 是否收藏
    @SerializedName("miName")
    private String miName; // 米币名称
    @SerializedName("vipOrid")
    private String vipOrid; // vip资源的orid
    @SerializedName("vipPrice")
    private int vipPrice; // vip资源的价格(vip价格)
    @SerializedName("vipVprice")
    private int vipVprice; // vip资源的专享价格(年费专享价)
    /**
     * Protected rather than private, so subclasses in other packages can read or replace ext
     * directly without going through the accessors.
     */
    @SerializedName("ext")
    protected Object ext;
}
