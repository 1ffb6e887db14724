/*
 * Declares the Retrofit endpoints for resources: list, detail by id or orid, series lists and
 * collect toggling, each a relative path under the Retrofit base URL. Every method returns an
 * RxJava Observable, so a request goes out only when it is subscribed to.
 */
package com.dorvetra.migu.xbly.module.resource.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

import rx.Observable;

import java.util.Map;

public interface ResourceApi {

    /**
     * Each map entry becomes its own query parameter, so the caller chooses the filter and paging
     * keys.
     */
    @GET("mgxbapp/appNewResource/list")
    Observable<ResponseBean<ResourceListBean>> getListApi(@QueryMap Map<String, String> params);

    @GET("mgxbapp/appNewResource/detail")
    Observable<ResponseBean<ResourceDetailBean>> getDetailApi(@Query("resId") String id);

    @GET("mgxbapp/appNewResource/detailByOrid")
    Observable<ResponseBean<ResourceDetailBean>> getDetailByOridApi(@Query("orid") String orid);

    @GET("mgxbapp/appNewResource/serial/list")
    Observable<ResponseBean<ResourceSeriesBean>> getSeriesList(@Query("seriesId") String id);

    @GET("mgxbapp/appNewResource/currentRes/serial/list")
    Observable<ResponseBean<ResourceSeriesBean>> getSeriesListByCurrentRes(@Query("resId") String id);

    /**
     * Retrofit sends the boolean as the text true or false in seriesFlag.
     */
    @GET("mgxbapp/appNewResource/collect")
    Observable<ResultBean> collect(@Query("resId") String id, @Query("resType") String resType, @Query("seriesFlag") boolean isSeries);

    /**
     * Takes the same three parameters as collect, so a caller can undo a collect with the
     * arguments it used to make it.
     */
    @GET("mgxbapp/appNewResource/cancel/collect")
    Observable<ResultBean> cancelCollect(@Query("resId") String id, @Query("resType") String resType, @Query("seriesFlag") boolean isSeries);
}
