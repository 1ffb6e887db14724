/*
 * Retrofit service interface with three GET endpoints, each returning an RxJava Observable. They
 * fetch upgrade info, save an invitation code sent as the invitationCode query parameter, and ask
 * whether a code is already saved.
 */
package com.dorvetra.migu.xbly.module.setttings.a;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dorvetra.migu.xbly.home.bean.CheckInBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import rx.Observable;

/**
 * 接口服务
 */
public interface SettingsApi {

    @GET("mgxbapp/upgrade/apk/info")
    Observable<CheckInBean> checkUpgradeInfo();

    @GET("mgxbapp/user/saveInvitationCode")
    Observable<ResponseBean<Boolean>> saveInvitationCode(@Query("invitationCode") String code);

    @GET("mgxbapp/user/isSaveInvitationCode")
    Observable<ResponseBean<Boolean>> isInvitationCodeSaved();

}
