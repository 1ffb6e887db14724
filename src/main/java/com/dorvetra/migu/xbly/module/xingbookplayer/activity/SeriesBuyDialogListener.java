/*
 * Handles the series purchase dialog. The first button sends a logged-out user to login; otherwise
 * it requests a WeChat payment for the activity's seriesBean with type seri, and SeriesPayCallBack
 * reports progress. The second button does nothing.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.pay.PayUtils;
import com.dorvetra.migu.xbly.module.user.UserManager;

/**
 * 购买专辑弹窗回调监听
 */
class SeriesBuyDialogListener implements OtherDialog.ActionListener {
    final DorvetraPlayerActivity activity;

    SeriesBuyDialogListener(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onFirstClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            UserManager.openUserActivity(activity);
        } else {
            // seriesBean is set by the series info callbacks and must be non-null here.
            PayUtils.requestWeiXinPay(activity, "seri", activity.seriesBean.getId(), new SeriesPayCallBack(this));
        }
    }

    @Override
    public void onSecondClick() {
    }
}
