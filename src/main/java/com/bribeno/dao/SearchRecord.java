package com.bribeno.dao;

// Entity of greenDAO table read and written by SearchRecordDao.
public class SearchRecord {
    /**
     * A boxed Long, so the id can be null until greenDAO assigns one on insert.
     */
    private Long id;
    private String searchtext;
    /**
     * Stored as given; no unit is set here.
     */
    private long time;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String searchtext, long time) {
        this.id = id;
        this.searchtext = searchtext;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchtext() {
        return searchtext;
    }

    public void setSearchtext(String searchtext) {
        this.searchtext = searchtext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
