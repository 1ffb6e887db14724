/*
 * Plain mutable holder for one newest-resource entry, with paired getters and setters that store
 * and return each value unchanged; nothing validates them, so null strings and zero or negative
 * numbers pass through as given, and toString builds a debug text from the fields.
 */
package com.bribeno.module.newest.bean;

public class NewResultBean {
    /**
     * The only field left out of toString, so two beans that print the same can still differ in
     * this identifier.
     */
    private String orid; // 内部唯一标识
    private String title; // 名字
    private String link; // 跳转url
    private int vipFlag; // vip标识
    private int resType; // 资源类型
    private long clickNum; // 点击次数
    /**
     * Whole seconds, so 90 means one and a half minutes; the long type leaves no practical upper
     * limit.
     */
    private long duration; // 时长信息 /秒
    private String authorName; // 作者名
    private String authorTitle; // 作者头衔
    private String brief; // 摘要
    private String thumb; // 缩略图
    private long modifyTime; // 更新时间
    /**
     * Kept as an int, unlike the long counters and times above.
     */
    private int vprice; // 单子课的价格

    @Override
    public String toString() {
        // Joins every field except orid in declaration order, quoting the strings; a null string
        // prints as title='null', and unset numbers print as 0.
        return "NewResultBean{" +
                "title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", vipFlag=" + vipFlag +
                ", resType=" + resType +
                ", clickNum=" + clickNum +
                ", duration=" + duration +
                ", authorName='" + authorName + '\'' +
                ", authorTitle='" + authorTitle + '\'' +
                ", brief='" + brief + '\'' +
                ", thumb='" + thumb + '\'' +
                ", modifyTime=" + modifyTime +
                ", vprice=" + vprice +
                '}';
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getVprice() {
        return vprice;
    }

    public void setVprice(int vprice) {
        this.vprice = vprice;
    }
}
