package com.dorvetra.migu.xbly.module.dynamic.bean;

/**
 * 标题行: titleType 8001 模块标题, 8002 收藏分类, 8003 推荐日期, 8004 搜索结果分类
 */
public class TitleAdapterBean {
    /**
     * Meant to hold one of the four codes in the class comment; the constructors accept any int.
     */
    private int titleType;
    private String title;
    private String subTitle;
    private String resType;
    private String linkType;
    private String linkValue;
    private String linkResourceType;

    public TitleAdapterBean(int titleType) {
        this.titleType = titleType;
    }

    public TitleAdapterBean(int titleType, String title) {
        this.titleType = titleType;
        this.title = title;
    }

    /**
     * The three link fields are set only together, here; until this is called all three are null.
     */
    public void setClickInfo(String linkType, String linkValue, String linkResourceType) {
        this.linkType = linkType;
        this.linkValue = linkValue;
        this.linkResourceType = linkResourceType;
    }

    public int getTitleType() {
        return titleType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getLinkResourceType() {
        return linkResourceType;
    }
}
