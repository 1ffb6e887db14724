/*
 * Holds a resource listing split into series resources and single resources, each a list of
 * ResourceDetailBean.
 */
package com.dorvetra.migu.xbly.module.resource.bean;

import java.util.List;

public class ResourceListBean {



    /**
     * Either list stays null until set, for example when the payload omits it.
     */
    private List<ResourceDetailBean> seriesContent;
    private List<ResourceDetailBean> singleContent;


    public List<ResourceDetailBean> getSeriesContent() {
        return seriesContent;
    }

    public void setSeriesContent(List<ResourceDetailBean> seriesContent) {
        this.seriesContent = seriesContent;
    }

    public List<ResourceDetailBean> getSingleContent() {
        return singleContent;
    }

    public void setSingleContent(List<ResourceDetailBean> singleContent) {
        this.singleContent = singleContent;
    }
}
