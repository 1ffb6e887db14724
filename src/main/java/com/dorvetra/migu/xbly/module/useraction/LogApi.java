/*
 * Retrofit interface with one POST that sends a raw body to a full URL given per call, emitting
 * the result as an Rx Observable.
 */
package com.dorvetra.migu.xbly.module.useraction;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.dorvetra.migu.xbly.module.net.bean.ResultBean;

import rx.Observable;

public interface LogApi {
    @POST
    Observable<ResultBean> postLog(@Url String url, @Body RequestBody body);
}
