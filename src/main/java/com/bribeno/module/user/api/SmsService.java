package com.bribeno.module.user.api;

import com.bribeno.module.user.activity.ResultBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** Sends an SMS code of a type (1 register, 2 third-party bind, 3/4 password, 5 bind phone, 23 pay phone); the result is the token the next step sends back. */
public interface SmsService {
    /**
     * smsType goes as text, e.g. "23" for the pay phone.
     */
    @FormUrlEncoded
    @POST("user/sms/send")
    Observable<ResultBean<String>> sendCode(@Field("mdn") String mdn, @Field("smsType") String smsType);
}
