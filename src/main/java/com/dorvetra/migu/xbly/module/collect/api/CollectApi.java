package com.dorvetra.migu.xbly.module.collect.api;

import com.dorvetra.migu.xbly.module.collect.bean.CollectResultBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Both calls are GETs with every parameter in the query string, so the cancel batch's JSON travels
 * URL-encoded in the address.
 */
public interface CollectApi {
    /** The collected resources grouped by type; resType narrows it to one type. */
    @GET("mgxbapp/appNewResource/collect/list")
    Observable<ResponseListBean<CollectResultBean>> getCollectList(@QueryMap Map<String, String> params);

    /** collectJson: a JSON array of CancleBean. */
    @GET("mgxbapp/appNewResource/collect/cancel/batch")
    Observable<ResultBean> cancelCollect(@QueryMap Map<String, String> params);
}
