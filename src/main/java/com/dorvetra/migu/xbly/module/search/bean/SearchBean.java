package com.dorvetra.migu.xbly.module.search.bean;

import java.util.List;

/**
 * 搜索结果, 按资源类型分组
 */
public class SearchBean {
    /**
     * Names match the JSON group keys exactly. A type with no group in the reply stays null.
     */
    private HitsBean BOOK;
    private HitsBean VIDEO;
    private HitsBean AUDIO;
    private HitsBean P_CLASS;

    public HitsBean getBOOK() {
        return BOOK;
    }

    public HitsBean getVIDEO() {
        return VIDEO;
    }

    public HitsBean getAUDIO() {
        return AUDIO;
    }

    public HitsBean getP_CLASS() {
        return P_CLASS;
    }

    public static class HitsBean {
        private List<SearchHitBean> hits;

        public List<SearchHitBean> getHits() {
            return hits;
        }
    }
}
