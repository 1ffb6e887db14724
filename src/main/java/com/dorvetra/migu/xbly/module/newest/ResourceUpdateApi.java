package com.dorvetra.migu.xbly.module.newest;

import c.c.t;

import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import d.bm;

/**
 * Paged list of recently updated resources. Both "start" and "size" are sent as strings, exactly
 * as the caller passes them.
 */
public interface ResourceUpdateApi {
    /**
     * 获得最新更新的内容列表
     */
    @c.c.f(a = "mgxbapp/appNewResource/update/list")
    bm<ResponseListBean<ResourceDetailBean>> fetchUpdateList(@t(a = "start") String startId, @t(a = "size") String size);
}
