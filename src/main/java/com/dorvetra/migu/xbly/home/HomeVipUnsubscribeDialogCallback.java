/*
 * Waits for the payment manager to initialise for an unsubscribe. On success it closes the tip
 * dialog and starts the unsubscribe with the bean it was given. On failure it shows a maintenance
 * toast and closes the dialog.
 */
package com.dorvetra.migu.xbly.home;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dorvetra.migu.xbly.module.migu.bean.UnSubscribeBean;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class HomeVipUnsubscribeDialogCallback implements MiguPayManager.InitCallback {
    final HomeVipController controller;
    final QMUITipDialog dialog;
    final UnSubscribeBean bean;
    final Context context;

    HomeVipUnsubscribeDialogCallback(HomeVipController controller, QMUITipDialog dialog, UnSubscribeBean bean, Context context) {
        this.controller = controller;

        this.dialog = dialog;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onSuccess() {

        // The dialog is dismissed in both outcomes, so it closes whether initialisation succeeds
        // or fails.
        dialog.dismiss();
        controller.startUnsubscribe(bean);
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(context, "服务器维护中，稍后再试。");
        dialog.dismiss();
    }
}
