/*
 * Handles the player-URL response: the result is cast to PlayerUrlBean, and a non-empty URL is
 * written to shared preferences under "playerUrl". Errors are shown as a toast instead.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.PlayerUrlBean;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

final class PlayerUrlCallback extends AbsAPICallback {

    @Override
    public void onNext(Object o) {
        PlayerUrlBean bean = (PlayerUrlBean)o;
        savePlayerUrl(bean);
    }

    public void savePlayerUrl(PlayerUrlBean playerUrlBean){
        String playerUrl = playerUrlBean.getResult().getPlayerUrl();
        // A null or empty URL leaves any previously saved value in place.
        if (playerUrl != null && !"".equals(playerUrl)){
            SharedPrefsUtils.putString(XbApplication.getInstance(), "playerUrl", playerUrl);
        }
    }

    @Override
    protected void onError(String errorMsg) {
        ToastUtil.showToast(XbApplication.getInstance(), errorMsg);
    }
}
