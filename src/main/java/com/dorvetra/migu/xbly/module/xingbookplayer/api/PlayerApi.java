/*
 * Retrofit declarations for player endpoints. Each returns an RxJava Observable that sends the
 * request only when subscribed, and callers choose the threads, as fetchPlayerUrl does.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.ExchangeBookBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.PlayerUrlBean;

import rx.Observable;

import java.util.Map;

public interface PlayerApi {

    /**
     * 获取资源详情
     */
    @GET("mgxbapp/appNewResource/detail")
    Observable<ResponseBean<ResourceDetailBean>> getDetail(@Query("resId")String rid);

    /**
     * 获取播放器url
     */
    @GET("mgxbapp/appNewResource/getPlayerUrl")
    Observable<PlayerUrlBean> getPlayerUrl(@Query("orid")String orid);

    /**
     * Sends the resource id as orid and its type as resType.
     */
    @GET("mgxbapp/point/exchangeBook")
    Observable<ExchangeBookBean> exchangeBook(@Query("orid")String orid, @Query("resType")String resType);

    /**
     * Shares the ExchangeBookBean response type with exchangeBook.
     */
    @GET("mgxbapp/point/getToken")
    Observable<ExchangeBookBean> getToken(@Query("resId")String rid);

    /**
     * Each map entry becomes one query parameter, so callers decide which filters are sent.
     */
    @GET("mgxbapp/appNewResource/recommend/list")
    Observable<ResponseListBean<ResourceDetailBean>> listRecommend(@QueryMap Map<String, String> input);
}
