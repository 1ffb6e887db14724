package com.bribeno.module.parentclass.api;

import com.dorvetra.park.bean.ResultBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** Collect state of a resource for the player's recommend page (params orid, resType). */
public interface CollectService {
    /**
     * All three are GETs. The map carries orid and resType as strings, and each reply is a
     * ResultBean.
     */
    @GET("resource/collect")
    Observable<ResultBean> addCollect(@QueryMap Map<String, String> params);

    @GET("resource/collect/cancel")
    Observable<ResultBean> cancelCollect(@QueryMap Map<String, String> params);

    @GET("resource/collect/status")
    Observable<ResultBean> getCollectStatus(@QueryMap Map<String, String> params);
}
