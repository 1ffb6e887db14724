package com.dorvetra.migu.xbly.home.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.dorvetra.migu.xbly.home.bean.NativePageBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import d.bm;

/**
 * Retrofit endpoints for home page content.
 */
public interface HomeApi {

    @GET("mgxbapp/home/bottom")
    bm<ResponseBean<String>> getHomeBottom(@Query("type") String type);

    /**
     * Page number and row count are sent as strings.
     */
    @GET("mgxbapp/home")
    bm<TJBean> getHome(@Query("page_num") String page_num, @Query("rows") String rows);

    // 分页获取资源
    @GET
    bm<ResponseListBean<ResourceDetailBean>> getPagedResources(@Url String url, @Query("page") String page, @Query("rows") String rows);

    @GET("mgxbapp/home/native")
    bm<NativePageBean> getNativePage(@Query("id") String id);

    /**
     * Fetches an arbitrary full URL, bypassing the base URL path.
     */
    @GET
    bm<ResponseBean<String>> getUrlContent(
            @Url String url);
}
