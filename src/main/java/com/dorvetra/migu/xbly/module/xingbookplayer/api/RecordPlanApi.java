/*
 * Retrofit declaration that POSTs a reading-plan record with all fields sent as query parameters
 * and returns an Integer wrapped in ResponseBean.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.api;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import rx.Observable;

import java.util.Map;

public interface RecordPlanApi {

    @POST("mgxbapp/read/plan/record")
    Observable<ResponseBean<Integer>> recordPlan(@QueryMap Map<String, String> input);
}
