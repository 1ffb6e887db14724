package com.bribeno.module.newest.bean;

/** A row of the newest list: a date header (type 38882, time yyyy-MM-dd) or a resource (type 38881, data). */
public class NewestBean {
    /**
     * Only header rows use time and only resource rows use data; the other field may be null.
     */
    private int type;
    private String time;
    private NewResultBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public NewResultBean getData() {
        return data;
    }

    public void setData(NewResultBean data) {
        this.data = data;
    }
}
