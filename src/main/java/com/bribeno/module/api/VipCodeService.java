package com.bribeno.module.api;

import com.bribeno.module.user.activity.ResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Codes read from a scanned QR code: a TV's login token, a VIP activation code. */
public interface VipCodeService {
    /**
     * Both calls send the scanned text as one query value; answers carry no typed result.
     */
    @GET("user/tv/login")
    Observable<ResultBean<Object>> tvLogin(@Query("token") String token);

    @GET("vip/code/redeem")
    Observable<ResultBean<Object>> redeem(@Query("code") String code);
}
