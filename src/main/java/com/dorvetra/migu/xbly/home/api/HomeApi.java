/*
 * Declares the Retrofit endpoints for the home feed, each returning an RxJava Observable. Fixed
 * paths resolve against the client's base URL, while the @Url methods use whatever URL the caller
 * passes in.
 */
package com.dorvetra.migu.xbly.home.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.dorvetra.migu.xbly.home.bean.NativePageBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import rx.Observable;

public interface HomeApi {

    /**
     * Sends type as a query parameter and expects a ResponseBean that wraps a string.
     */
    @GET("mgxbapp/home/bottom")
    Observable<ResponseBean<String>> getHomeBottom(@Query("type") String type);

    /**
     * Paging values are sent as strings, for example page_num=1&rows=20.
     */
    @GET("mgxbapp/home")
    Observable<TJBean> getHome(@Query("page_num") String page_num, @Query("rows") String rows);

    // 分页获取资源
    @GET
    Observable<ResponseListBean<ResourceDetailBean>> getPagedResources(@Url String url, @Query("page") String page, @Query("rows") String rows);

    /**
     * Requests one native page by its id.
     */
    @GET("mgxbapp/home/native")
    Observable<NativePageBean> getNativePage(@Query("id") String id);

    /**
     * Fetches any URL the caller supplies and parses the reply as a ResponseBean that wraps a
     * string.
     */
    @GET
    Observable<ResponseBean<String>> getUrlContent(
            @Url String url);
}
