package com.bribeno.module.user.service;

import com.bribeno.module.apkupdate.bean.CheckUpdateInfo;
import com.bribeno.module.user.activity.ResultBean;
import com.dorvetra.migu.BuildInfo;

import retrofit2.http.GET;
import rx.Observable;

/** The newest app version the server offers to this version of the app. */
public interface UpdateService {
    /**
     * The version name is fixed into the path at compile time, since annotation values must be
     * constants.
     */
    @GET("app/version/check?versionName=" + BuildInfo.VERSION_NAME)
    Observable<ResultBean<CheckUpdateInfo>> checkUpdate();
}
