package com.bribeno.module.minecollect.api;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** The user's collection: a page of it (resType, offset, limit), and uncollecting several (collectJson). */
public interface CancelCollectApi {
    /**
     * Both are GET requests, so every parameter, collectJson included, goes in the query string.
     */
    @GET("resource/collect/list")
    Observable<ResponseListBean<ResourceListBean>> getCollectList(@QueryMap Map<String, String> params);

    @GET("resource/collect/cancel/batch")
    Observable<BaseHttpBean<Object>> cancelCollect(@QueryMap Map<String, String> params);
}
