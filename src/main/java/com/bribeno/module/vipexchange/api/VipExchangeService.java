package com.bribeno.module.vipexchange.api;

import com.bribeno.module.user.activity.ResultBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** VIP card codes: the days a code gives, whether it can be used, and its exchange for the signed-in user. */
public interface VipExchangeService {
    /**
     * Each call sends the code as a form field; info answers with the code's days as an integer.
     */
    @FormUrlEncoded
    @POST("vip/code/info")
    Observable<ResultBean<Integer>> getVipInfo(@Field("code") String code);

    @FormUrlEncoded
    @POST("vip/code/exchange")
    Observable<ResultBean<Object>> exchange(@Field("code") String code);

    /**
     * The answer carries no typed data; only its code and message matter.
     */
    @FormUrlEncoded
    @POST("vip/code/check")
    Observable<ResultBean<Object>> checkFrozen(@Field("code") String code);
}
