/*
 * Handles the response that carries unsubscribe parameters for the VIP controller and picks the
 * next step from its spCode. Each outcome, error included, dismisses the controller's
 * loadingDialog.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.migu.bean.UnSubscribeBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class HomeVipUnsubscribeCallback extends AbsAPICallback {
    final HomeVipController controller;

    HomeVipUnsubscribeCallback(HomeVipController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(Object result) {
        handleUnsubscribeResult((ResponseBean<UnSubscribeBean>) result);
    }

    public void handleUnsubscribeResult(ResponseBean<UnSubscribeBean> bean) {
        UnSubscribeBean spCode = bean.getResult();
        // When spCode is missing or empty the loading dialog is dismissed after the toast.
        if (spCode != null && spCode.getSpCode() != null && !spCode.getSpCode().isEmpty()) {
            // Code "698001" calls requestUnsubscribe directly, and "698041" passes the bean to
            // showUnsubscribeDialog; any other non-empty code only shows the failure toast.
            if (spCode.getSpCode().equals("698001")) {
                controller.requestUnsubscribe();
            } else if (spCode.getSpCode().equals("698041")) {
                controller.showUnsubscribeDialog(controller.getContext(), spCode);
            } else {
                ToastUtil.showToast(controller.getContext(), "退订参数获取失败,请稍后再试!");
            }
            // This runs after whichever of the three branches applied, so the loading dialog is
            // closed in all of them.
            controller.loadingDialog.dismiss();
        } else {
            ToastUtil.showToast(controller.getContext(), "退订参数获取失败,请稍后再试!");
            controller.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onError(String msg) {
        ToastUtil.showToast(controller.getContext(), msg);
        controller.loadingDialog.dismiss();
    }
}
