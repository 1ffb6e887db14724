/*
 * Holds one album entry as Gson reads it from JSON, with each field mapped by its SerializedName
 * key and exposed through plain getters and setters.
 */
package com.bribeno.base.bean;

import com.google.gson.annotations.SerializedName;

public class MusicAlbumBean {
    /**
     * Starts as false, so it stays false when the JSON has no isCollect key.
     */
    @SerializedName(value = "isCollect")
    private boolean isCollect = false;

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * Unlike ResourceListBean, the string fields here have no initial value, so their getters
     * return null for keys the JSON leaves out.
     */
    @SerializedName(value = "brief")
    private String brief;
    @SerializedName(value = "thumb")
    private String thumb;
    /**
     * resType and audioType are ints, so a missing key leaves them at zero.
     */
    @SerializedName(value = "resType")
    private int resType;
    @SerializedName(value = "audioType")
    private int audioType;
    @SerializedName(value = "link")
    private String link;
    /**
     * orid, link and url are kept as the raw strings from the JSON, and nothing in this class
     * checks or parses them.
     */
    @SerializedName(value = "orid")
    private String orid;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "title")
    private String title;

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

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
