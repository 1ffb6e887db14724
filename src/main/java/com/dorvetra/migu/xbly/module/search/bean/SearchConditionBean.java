package com.dorvetra.migu.xbly.module.search.bean;

/**
 * 搜索条件与分页
 */
public class SearchConditionBean {
    /**
     * Default page size. reset restores it together with offset 0.
     */
    private static final int PAGE_SIZE = 20;
    private String searchKey;
    private String resType;
    private int offset;
    private int limit = PAGE_SIZE;

    /**
     * Clears key and type and goes back to the first page, so a new search does not inherit old
     * paging.
     */
    public void reset() {
        searchKey = null;
        resType = null;
        offset = 0;
        limit = PAGE_SIZE;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
