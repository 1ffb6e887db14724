package com.dorvetra.migu.xbly.module.search.bean;

/**
 * 一条搜索命中; 系列命中在 inner_hits 中带其下的资源
 */
public class SearchHitBean {
    private boolean series;
    /**
     * Underscore names match the JSON keys, so renaming them breaks parsing.
     */
    private SearchSourceBean _source;
    private InnerHitsBean inner_hits;

    public boolean isSeries() {
        return series;
    }

    public SearchSourceBean get_source() {
        return _source;
    }

    public InnerHitsBean getInnerHits() {
        return inner_hits;
    }

    /**
     * For a series hit, the items sit at inner_hits.resources.hits.hits, reusing
     * SearchBean.HitsBean.
     */
    public static class InnerHitsBean {
        private ResourcesBean resources;

        public ResourcesBean getResources() {
            return resources;
        }
    }

    public static class ResourcesBean {
        private SearchBean.HitsBean hits;

        public SearchBean.HitsBean getHits() {
            return hits;
        }
    }
}
