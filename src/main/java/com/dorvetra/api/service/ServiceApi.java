package com.dorvetra.api.service;

import com.dorvetra.dorvetra.bean.IndexBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The home page blocks of the V2 tabs.
 */
public interface ServiceApi {

    /**
     * These three calls hit the same path and differ only in the query they send.
     */
    @GET("zxapp/homePage/list")
    Observable<IndexBean> getIndex(@Query("t") String time);

    @GET("zxapp/homePage/list")
    Observable<IndexBean> getIndexWithToken(@Query("token") String token, @Query("t") String time);

    /**
     * Every entry of the map goes out as a query parameter, as given.
     */
    @GET("zxapp/homePage/list")
    Observable<IndexBean> loadIndex(@QueryMap Map<String, String> params);
}
