package com.bribeno.module.user.api;

import com.bribeno.base.bean.BaseHttpBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** V2 user services. */
public interface UserService {
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<BaseHttpBean<Object>> submitFeedback(@Field("content") String content, @Field("contact") String contact);
}
