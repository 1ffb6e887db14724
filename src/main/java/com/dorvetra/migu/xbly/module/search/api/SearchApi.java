package com.dorvetra.migu.xbly.module.search.api;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchHotBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface SearchApi {

    @GET("mgxbapp/search/resources")
    Observable<ResponseBean<SearchBean>> searchResources(@QueryMap Map<String, String> params);

    /**
     * Hot words are not wrapped in ResponseBean. SearchHotBean carries its own result list.
     */
    @GET("mgxbapp/search/hotwords")
    Observable<SearchHotBean> getHotWords();

    /**
     * Form-encoded POST. The keyword and content are sent as fields with those names.
     */
    @FormUrlEncoded
    @POST("mgxbapp/search/feedback")
    Observable<ResponseBean<Object>> feedback(@Field("keyword") String keyword, @Field("content") String content);
}
