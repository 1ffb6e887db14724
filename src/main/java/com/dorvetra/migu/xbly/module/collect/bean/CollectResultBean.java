package com.dorvetra.migu.xbly.module.collect.bean;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.List;

/**
 * The user's collected resources of one type.
 */
public class CollectResultBean {
    /**
     * Read-only: both fields are filled from the collect list response.
     */
    private String resType;
    private List<ResourceDetailBean> content;

    public String getResType() {
        return resType;
    }

    public List<ResourceDetailBean> getContent() {
        return content;
    }
}
