/*
 * Maps a music album or track object from JSON through Gson, each field bound to the key named in
 * its annotation. It carries display text, links, numeric type codes and a collected flag that the
 * rest of the app reads and updates through plain accessors.
 */
package com.dorvetra.migu.xbly.module.resource.bean;

import com.google.gson.annotations.SerializedName;

public class MusicAlbumBean {

    /**
     * Gson reads fields directly, so these keys work no matter what the accessors are called.
     */
    @SerializedName("link")
    private String link;
    /**
     * An int field becomes 0 when its key is absent from the JSON.
     */
    @SerializedName("audioType")
    private int audioType;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("brief")
    private String brief;
    @SerializedName("orid")
    private String orid;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("resType")
    private int resType;
    @SerializedName("content")
    private String content;


    /**
     * The field stays false when the key is missing, because Gson leaves unmatched fields at their
     * initialized value.
     */
    @SerializedName("isCollect")
    private boolean isCollect = false;

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The setter is called setCollect rather than setIsCollect. That does not affect Gson, which
     * reads the field itself.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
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

    /**
     * This field is numeric here, while ResourceApi passes resType as a String, so a caller has to
     * convert between the two.
     */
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
