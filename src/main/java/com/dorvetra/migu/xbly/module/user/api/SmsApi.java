package com.dorvetra.migu.xbly.module.user.api;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit service for the verification-code request; its answer carries a String payload.
 */
public interface SmsApi {
    /** Sends a verification code of the given type to mdn. */
    @GET("mgxbapp/user/register")
    Observable<ResponseBean<String>> sendSms(@Query("type") String type, @Query("mdn") String mdn);
}
