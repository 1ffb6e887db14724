package com.dorvetra.migu.xbly.module.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词
 */
public class SearchHotBean {
    /**
     * Starts empty, so a reply with no result key reads as no hot words.
     */
    private List<HotBean> result = new ArrayList<>();

    public List<HotBean> getResult() {
        return result;
    }

    public static class HotBean {
        private String itemStr;

        public String getItemStr() {
            return itemStr;
        }
    }
}
