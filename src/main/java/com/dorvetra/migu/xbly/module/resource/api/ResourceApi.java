package com.dorvetra.migu.xbly.module.resource.api;

import c.c.f;
import c.c.t;
import c.c.u_2;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

import d.bm;

import java.util.Map;

/**
 * Paths are relative. Each argument is sent under the name in its annotation, so renaming a Java
 * parameter does not change the request.
 */
public interface ResourceApi {

    @f(a = "mgxbapp/appNewResource/list")
    bm<ResponseBean<ResourceListBean>> getListApi(@u_2 Map<String, String> params);

    /**
     * Looks a resource up by resId. getDetailByOridApi returns the same ResourceDetailBean type
     * but keys on orid.
     */
    @f(a = "mgxbapp/appNewResource/detail")
    bm<ResponseBean<ResourceDetailBean>> getDetailApi(@t(a = "resId") String id);

    @f(a = "mgxbapp/appNewResource/detailByOrid")
    bm<ResponseBean<ResourceDetailBean>> getDetailByOridApi(@t(a = "orid") String orid);

    @f(a = "mgxbapp/appNewResource/serial/list")
    bm<ResponseBean<ResourceSeriesBean>> getSeriesList(@t(a = "seriesId") String id);

    @f(a = "mgxbapp/appNewResource/currentRes/serial/list")
    bm<ResponseBean<ResourceSeriesBean>> getSeriesListByCurrentRes(@t(a = "resId") String id);

    /**
     * collect and cancelCollect send the same three values. A cancel should repeat the resType and
     * seriesFlag used to collect the item.
     */
    @f(a = "mgxbapp/appNewResource/collect")
    bm<ResultBean> collect(@t(a = "resId") String id, @t(a = "resType") String resType, @t(a = "seriesFlag") boolean isSeries);

    @f(a = "mgxbapp/appNewResource/cancel/collect")
    bm<ResultBean> cancelCollect(@t(a = "resId") String id, @t(a = "resType") String resType, @t(a = "seriesFlag") boolean isSeries);
}
