/*
 * Turns a player-url response into the full playback address stored in the view model's tokenUrl.
 * It persists the bare url under "playerUrl" in shared preferences, appends query parameters taken
 * from the current resource and the logged-in user, then sets playerUrlStatus to SUCCESS. Errors
 * set ERROR and show a toast.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.PlayerUrlBean;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class PlayerUrlCallback extends AbsAPICallback {

    final DorvetraPlayerViewModel viewModel;

    PlayerUrlCallback(DorvetraPlayerViewModel dorvetraPlayerViewModel) {
        this.viewModel = dorvetraPlayerViewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        handleResult((PlayerUrlBean) o);
    }

    @Override
    protected void onError(String errorMessage) {
        viewModel.playerUrlStatus.setValue(NetStatus.ERROR);
        ToastUtils.showToast(XbApplication.getInstance(), errorMessage);
    }

    public void handleResult(PlayerUrlBean result) {

        // Assumes the response and its inner result are non-null. Only the url string itself is
        // checked.
        String url = result.getResult().getPlayerUrl();
        // A null or empty url shows a "not found" toast and returns without touching
        // playerUrlStatus, so that status stays at the LOADING set by requestPlayerUrl.
        if (url == null || "".equals(url)) {
            ToastUtils.showToast(XbApplication.getInstance(), "未找到该资源！");
            return;
        }
        // With no user, or no value in the user LiveData, suberId stays empty, and the url then
        // contains "&uid=&m=app".
        String suberId = "";
        if (UserManager.getInstance().getUserLiveData() != null
                && UserManager.getInstance().getUserLiveData().getValue() != null) {
            suberId = UserManager.getInstance().getUserLiveData().getValue().getSuberId();
        }
        // The bare url is stored before the query string is added. UpdatePlayerUrlCallback
        // overwrites the same key.
        SharedPrefsUtils.putString(XbApplication.getInstance(), "playerUrl", url);
        // For a url "U" the result is "U?namespace=tv&listener=eventListener&orid=<play
        // id>&resid=<id>&uid=<suberId>&m=app&permit=<permit>&v=<book version>". The parameters are
        // appended as they are, without encoding, and the code assumes U has no query string yet.
        viewModel.tokenUrl = new StringBuilder(url).append("?namespace=tv")
                .append("&listener=eventListener")
                .append("&orid=").append(viewModel.currentResource.getValue().getDorveTraPlayId())
                .append("&resid=").append(viewModel.currentResource.getValue().getId())
                .append("&uid=").append(suberId).append("&m=app")
                .append("&permit=").append(String.valueOf(viewModel.currentResource.getValue().getPermit()))
                .append("&v=").append(String.valueOf(viewModel.currentResource.getValue().getBookVersion())).toString();
        LogUtils.debug("DorvetraPlayerViewModel", "------token--url-----" + viewModel.tokenUrl);
        // SUCCESS is posted only after tokenUrl is assigned, so observers of playerUrlStatus can
        // read it at once.
        viewModel.playerUrlStatus.setValue(NetStatus.SUCCESS);
    }
}
