package com.bribeno.pay.api;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.module.user.activity.ResultBean;
import com.bribeno.pay.bean.AliPayBean;
import com.bribeno.pay.bean.VIPBean;
import com.bribeno.pay.bean.WeiXinPayBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** Account checks and SMS codes of the V2 server. */
public interface AccountService {
    /**
     * Account calls answer ResultBean; the pay calls below answer BaseHttpBean, read through
     * getCode() == 0.
     */
    @FormUrlEncoded
    @POST("user/account/check")
    Observable<ResultBean<Object>> checkAccount(@Field("mdn") String mdn);

    @FormUrlEncoded
    @POST("user/account/status")
    Observable<ResultBean<Object>> checkBindStatus(@Field("mdn") String mdn);

    /**
     * The SMS type rides in the query string, not the form; this call and the next differ only
     * there (1 and 4).
     */
    @FormUrlEncoded
    @POST("user/sms/send?smsType=1")
    Observable<ResultBean<String>> sendSmsCode(@Field("mdn") String mdn);

    @FormUrlEncoded
    @POST("user/sms/send?smsType=4")
    Observable<ResultBean<String>> requestSmsCode(@Field("mdn") String mdn);

    @GET("pay/vip/list")
    Observable<BaseHttpBean<List<VIPBean>>> getVipList(@Query("type") String type);

    /**
     * orid and resType go as query parameters of a GET, both as strings.
     */
    @GET("pay/weixin/order")
    Observable<BaseHttpBean<WeiXinPayBean>> getWeixinOrder(@Query("orid") String orid, @Query("resType") String resType);

    @GET("pay/alipay/order")
    Observable<BaseHttpBean<AliPayBean>> getAlipayOrder(@Query("orid") String orid, @Query("resType") String resType);
}
