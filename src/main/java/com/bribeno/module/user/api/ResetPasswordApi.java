package com.bribeno.module.user.api;

import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.activity.ResultBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The account calls of the session mode (LoginSession.sessionEnabled): the session id goes with each call. */
public interface ResetPasswordApi {
    /**
     * Same path as UserService.smsLogin, but the phone and code go as two separate fields.
     */
    @FormUrlEncoded
    @POST("user/smsLogin")
    Observable<AuthResponseBean> verifyCode(@Field("mdn") String mdn, @Field("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("user/session/register")
    Observable<AuthResponseBean> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/session/password/reset")
    Observable<ResultBean<Object>> resetPassword(@FieldMap Map<String, String> params);

    /**
     * Shares the name resetPassword with the call above but is the session logout. The single
     * String parameter tells the two overloads apart.
     */
    @FormUrlEncoded
    @POST("user/session/logout")
    Observable<ResultBean<Object>> resetPassword(@Field("sessionId") String sessionId);
}
