/*
 * Declares the backend's pay endpoints as Retrofit GET requests, each returning an RxJava
 * Observable of ResponseBean; nothing is sent until the Observable is subscribed. SunPayActivity
 * creates it through RxHttpUtils and calls queryOrderResult and queryTradeResult with maps holding
 * orderId, orid and resType, which Retrofit appends as query parameters. Paths are relative, so
 * they resolve against the client's base URL.
 */
package com.dorvetra.migu.xbly.module.migu.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dorvetra.migu.xbly.module.migu.bean.SunPayInfoBean;
import com.dorvetra.migu.xbly.module.migu.bean.UnSubscribeBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import rx.Observable;

import java.util.Map;

public interface MiguPayApi {

    //判断用户是否能使用Boss支付方式
    @GET("mgxbapp/migu/isSupportBossPay")
    Observable<ResponseBean<Boolean>> isSupportBossPay();

    //获取Boss支付信息
    @GET("mgxbapp/migu/bossMonthSDKOrder")
    Observable<ResponseBean<SunPayInfoBean>> getBossMonthSdkOrder(@Query("type") int type);

    //向后台（传orderId和orid）查询单个订单的状态
    @GET("mgxbapp/migu/queryOrderResult")
    Observable<ResponseBean<Integer>> queryOrderResult(@QueryMap Map<String, String> params);

    //取消订阅
    @GET("mgxbapp/migu/unsubscribe")
    Observable<ResponseBean<Boolean>> unsubscribe();

    //查询交易结果
    @GET("mgxbapp/migu/queryTradeResult")
    Observable<ResponseBean<Boolean>> queryTradeResult(@QueryMap Map<String, String> params);

    //获取要退订交易的数据
    @GET("mgxbapp/migu/getUnubscribeDataByTradeInfo")
    Observable<ResponseBean<UnSubscribeBean>> getUnsubscribeDataByTradeInfo();

    //查询交易信息
    @GET("mgxbapp/migu/getTradeInfo")
    Observable<ResponseBean<SunPayInfoBean>> getTradeInfo(@QueryMap Map<String, String> params);
}
