/*
 * Declares the Retrofit endpoints for point types, host lookup and launch check-in, each returning
 * an RxJava Observable.
 */
package com.dorvetra.migu.xbly.home.api;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.dorvetra.migu.xbly.home.bean.CheckInBean;
import com.dorvetra.migu.xbly.home.bean.HostBean;
import com.dorvetra.migu.xbly.home.bean.PointTypeBean;

import rx.Observable;

import java.util.Map;

public interface PointApi {
    @GET("mgxbapp/point/type")
    Observable<PointTypeBean> getPointType();

    /**
     * The host info comes from a URL the caller provides, not from a fixed path.
     */
    @GET
    Observable<HostBean> getHost(@Url String url);

    /**
     * Each map entry is sent as a query parameter.
     */
    @GET("mgxbapp/launch/checkin")
    Observable<CheckInBean> checkIn(@QueryMap Map<String, String> params);

}
