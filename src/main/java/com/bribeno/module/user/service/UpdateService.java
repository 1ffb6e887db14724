package com.bribeno.module.user.service;

import com.bribeno.module.apkupdate.bean.CheckUpdateInfo;
import com.bribeno.module.user.activity.ResultBean;

import retrofit2.http.GET;
import rx.Observable;

/** The newest app version the server offers. */
public interface UpdateService {
    @GET("app/version/check")
    Observable<ResultBean<CheckUpdateInfo>> checkUpdate();
}
