/*
 * Holds one row of a mixed-type list, a tagged union whose type code says which single payload
 * field is filled. Each constructor sets the type together with its payload: a resource detail, a
 * time label, a search header, or a series header. The int constructor leaves every payload null,
 * as a header or bottom row needs. dealData turns raw detail results into resource rows.
 */
package com.dorvetra.migu.xbly.module.resource.bean;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterBean {
    /**
     * These are five distinct codes, 38881 to 38885, and a row's type is matched against them.
     */
    public static final String TAG = "ListAdapterBean";
    public static final int TYPE_RESOURCE = 38881;
    public static final int TYPE_NEWEST_TIME = 38882;
    public static final int TYPE_SEARCH_TITLE = 38883;
    public static final int TYPE_BASE_LIST_TITLE = 38884;
    public static final int TYPE_BASE_LSIT_BOTTOM = 38885;
    /**
     * Every constructor overwrites this default, so it only matters for reflective creation.
     */
    private int type = TYPE_RESOURCE;
    private ResourceDetailBean detailBean;
    private String time;
    private SearchBean searchBean;
    private SeriesBean seriesBean;

    public ListAdapterBean(int type) {
        this.type = type;
    }

    public ListAdapterBean(ResourceDetailBean detailBean) {
        this.type = TYPE_RESOURCE;
        this.detailBean = detailBean;
    }

    public ListAdapterBean(String time) {
        this.type = TYPE_NEWEST_TIME;
        this.time = time;
    }

    /**
     * Overload resolution picks this constructor for an int second argument and the next one for a
     * boolean, so ("video", 5) makes a search title while ("video", true) makes a series title.
     */
    public ListAdapterBean(String resType, int count) {
        this.type = TYPE_SEARCH_TITLE;
        this.searchBean = new SearchBean(resType, count);
    }

    public ListAdapterBean(String resType, boolean isSeries) {
        this.type = TYPE_BASE_LIST_TITLE;
        this.seriesBean = new SeriesBean(resType, isSeries);
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type leaves the payload fields untouched, so a getter for the new type's
     * payload may return null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ResourceDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(ResourceDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SearchBean getSearchBean() {
        return searchBean;
    }

    public void setSearchBean(SearchBean searchBean) {
        this.searchBean = searchBean;
    }

    public SeriesBean getSeriesBean() {
        return seriesBean;
    }

    public void setSeriesBean(SeriesBean seriesBean) {
        this.seriesBean = seriesBean;
    }

    /**
     * The method never returns null. A null input gives an empty list, and otherwise each detail
     * becomes one TYPE_RESOURCE row in the same order, so three details give three rows. Null
     * elements are wrapped as they are.
     */
    public static List<ListAdapterBean> dealData(List<ResourceDetailBean> data) {
        List<ListAdapterBean> result;
        if (data == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                result.add(new ListAdapterBean(data.get(i)));
            }
        }
        return result;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing ListAdapterBean. The
     * outer constructor supplies it.
     */
    public class SeriesBean {
        private String resType;
        private boolean isSeries;

        public SeriesBean(String resType, boolean isSeries) {
            this.resType = resType;
            this.isSeries = isSeries;
        }

        public String getResType() {
            return resType;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public boolean isSeries() {
            return isSeries;
        }

        public void setSeries(boolean series) {
            isSeries = series;
        }
    }

    public class SearchBean {
        private String resType;
        private int count;

        public SearchBean(String resType, int count) {
            this.resType = resType;
            this.count = count;
        }

        public String getResType() {
            return resType;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
