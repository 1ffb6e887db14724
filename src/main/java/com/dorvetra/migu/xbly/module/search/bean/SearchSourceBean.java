package com.dorvetra.migu.xbly.module.search.bean;

/**
 * 搜索命中的资源
 */
public class SearchSourceBean {
    /**
     * Snake-case fields mirror the JSON keys, so renaming one breaks the mapping. The int fields
     * read 0 when their key is absent.
     */
    private String id;
    private String title;
    private String brief;
    private String cover;
    private String res_type;
    private String get_way;
    private String publisher;
    private int price;
    private int click_num;
    private int resCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public String getRes_type() {
        return res_type;
    }

    public String getGet_way() {
        return get_way;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getPrice() {
        return price;
    }

    public int getClick_num() {
        return click_num;
    }

    public int getResCount() {
        return resCount;
    }
}
