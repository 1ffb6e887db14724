package com.dorvetra.migu.xbly.module.setttings.a;

import c.c.f;
import c.c.t;

import com.dorvetra.migu.xbly.home.bean.CheckInBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import d.bm;

/**
 * 接口服务
 */
public interface SettingsApi {

    /**
     * Fetches upgrade package information from the server.
     */
    @f(a = "mgxbapp/upgrade/apk/info")
    bm<CheckInBean> checkUpgradeInfo();

    /**
     * Sends the entered invitation code as the invitationCode query parameter.
     */
    @f(a = "mgxbapp/user/saveInvitationCode")
    bm<ResponseBean<Boolean>> saveInvitationCode(@t(a = "invitationCode") String code);

    /**
     * Asks the server whether this user already has an invitation code saved.
     */
    @f(a = "mgxbapp/user/isSaveInvitationCode")
    bm<ResponseBean<Boolean>> isInvitationCodeSaved();

}
