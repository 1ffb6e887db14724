package com.dorvetra.migu.xbly.module.web.bean;

/**
 * H5 页面请求客户端分享的内容
 */
public class ShareBean {
    private String title;
    private String description;
    private String pic;
    private String url;

    /**
     * Fields are filled from the page's data; there are no setters.
     */
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
