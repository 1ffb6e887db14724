/*
 * Retrofit endpoint that fetches APK upgrade info, parsed into the same bean that check-in uses.
 */
package com.dorvetra.migu.xbly.home.api;

import retrofit2.http.GET;

import com.dorvetra.migu.xbly.home.bean.CheckInBean;

import rx.Observable;

public interface UpgradeApi {
    @GET("mgxbapp/upgrade/apk/info")
    Observable<CheckInBean> getApkInfo();
}
