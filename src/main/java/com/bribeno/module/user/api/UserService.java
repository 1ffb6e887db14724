package com.bribeno.module.user.api;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.module.user.activity.ResultBean;
import com.bribeno.module.user.bean.AuthResponseBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** V2 user services. */
public interface UserService {
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<BaseHttpBean<Object>> submitFeedback(@Field("content") String content, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("user/login")
    Observable<AuthResponseBean> login(@Field("mdn") String mdn, @Field("password") String password);

    /**
     * Unlike login, this answer is a ResultBean around the result entity, so success is read
     * through isSuccess.
     */
    @FormUrlEncoded
    @POST("user/smsLogin")
    Observable<ResultBean<AuthResponseBean.ResultEntity>> smsLogin(@FieldMap Map<String, String> params);

    /**
     * The type is fixed in the query string as 6, while the phone goes in the form body.
     */
    @FormUrlEncoded
    @POST("user/sms/send?smsType=6")
    Observable<ResultBean<String>> sendSmsCode(@Field("mdn") String mdn);

    @FormUrlEncoded
    @POST("user/register")
    Observable<AuthResponseBean> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/password/reset")
    Observable<ResultBean<Object>> modifyPassword(@FieldMap Map<String, String> params);

    /**
     * Same path as modifyPassword. Only the fields the caller puts in the map differ.
     */
    @FormUrlEncoded
    @POST("user/password/reset")
    Observable<ResultBean<Object>> findPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/login")
    Observable<AuthResponseBean> thirdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/create")
    Observable<AuthResponseBean> createThirdAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/bindPhone")
    Observable<AuthResponseBean> bindThirdAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/bindAccount")
    Observable<AuthResponseBean> bindAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/bind")
    Observable<ResultBean<Object>> bindThird(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/third/unbind")
    Observable<ResultBean<Object>> unbind(@Field("type") String type);

    @FormUrlEncoded
    @POST("user/phone/bind")
    Observable<ResultBean<Object>> bindPhone(@FieldMap Map<String, String> params);

    /**
     * Pay phone overload: it sends the token SendCodeObserver kept, with the code and the phone.
     */
    @FormUrlEncoded
    @POST("user/payPhone/bind")
    Observable<ResultBean<Object>> bindPhone(@Field("token") String token, @Field("verifyCode") String verifyCode, @Field("mdn") String mdn);

    /**
     * No FormUrlEncoded here, since Retrofit rejects a form-encoded call that has no fields.
     */
    @POST("user/payPhone/unbind")
    Observable<ResultBean<Object>> unbindPhone();

    @POST("user/logout")
    Observable<ResultBean<Object>> logout();

    @FormUrlEncoded
    @POST("user/profile/update")
    Observable<AuthResponseBean> updateProfile(@FieldMap Map<String, String> params);
}
