package com.bribeno.module.parentclass.api;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceDetailBean;
import com.dorvetra.park.bean.ResultBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** V2 resource services: detail, query by orid, collect/uncollect and the play record (params orid, resType). */
public interface ParentClassApi {
    /**
     * getDetail and query hit the same endpoint with the same reply type; they differ only in
     * name.
     */
    @GET("resource/detail")
    Observable<BaseHttpBean<ResourceDetailBean>> getDetail(@QueryMap Map<String, String> params);

    @GET("resource/detail")
    Observable<BaseHttpBean<ResourceDetailBean>> query(@QueryMap Map<String, String> params);

    @GET("resource/collect")
    Observable<ResultBean> addCollect(@QueryMap Map<String, String> params);

    /**
     * cancelCollect and removeCollect share one path as well.
     */
    @GET("resource/collect/cancel")
    Observable<ResultBean> cancelCollect(@QueryMap Map<String, String> params);

    @GET("resource/collect/cancel")
    Observable<ResultBean> removeCollect(@QueryMap Map<String, String> params);

    /**
     * The play record is sent as a GET, with its fields in the query.
     */
    @GET("resource/play/record")
    Observable<ResultBean> addPlayRecord(@QueryMap Map<String, String> params);
}
