/*
 * Handles a refreshed player url from DorvetraPlayerViewModel.updatePlayerUrl. A non-empty url
 * overwrites "playerUrl" in shared preferences, while tokenUrl and all status events are left
 * alone.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.PlayerUrlBean;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

class UpdatePlayerUrlCallback extends AbsAPICallback {

    final DorvetraPlayerViewModel viewModel;

    UpdatePlayerUrlCallback(DorvetraPlayerViewModel dorvetraPlayerViewModel) {
        this.viewModel = dorvetraPlayerViewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        handleResult((PlayerUrlBean) o);
    }

    /**
     * Failures are ignored here, with no toast and no status change.
     */
    @Override
    protected void onError(String errorMessage) {
    }

    public void handleResult(PlayerUrlBean result) {

        String url = result.getResult().getPlayerUrl();
        // A null or empty url returns quietly and keeps the previously stored value.
        if (url == null || "".equals(url)) {
            return;
        }
        SharedPrefsUtils.putString(XbApplication.getInstance(), "playerUrl", url);
        LogUtils.debug("DorvetraPlayerViewModel", "------update--url-----" + viewModel.tokenUrl);
    }
}
