package com.dorvetra.migu.xbly.module.search.bean;

import java.util.List;

/**
 * 搜索列表的一行; 系列带其下资源
 */
public class SearchAdapterBean {
    private boolean series;
    private SearchSourceBean source;
    /**
     * Rows under a series use this same type, so one class covers both levels.
     */
    private List<SearchAdapterBean> content;

    public boolean isSeries() {
        return series;
    }

    public void setSeries(boolean series) {
        this.series = series;
    }

    public SearchSourceBean getSource() {
        return source;
    }

    public void setSource(SearchSourceBean source) {
        this.source = source;
    }

    public List<SearchAdapterBean> getContent() {
        return content;
    }

    public void setContent(List<SearchAdapterBean> content) {
        this.content = content;
    }
}
