/*
 * Receives the result of a VIP cancellation request and shows the server's message in a toast on
 * error.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class HomeVipCancelCallback extends AbsAPICallback {
    final HomeVipController controller;

    HomeVipCancelCallback(HomeVipController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(Object result) {
        handleCancelResult((ResponseBean<Boolean>) result);
    }

    /**
     * The response body is not read: any onNext shows the success toast and sets the VIP type to 0
     * on the UserInfo object held by UserManager's live data.
     */
    public void handleCancelResult(ResponseBean<Boolean> bean) {
        //更新状态
        ToastUtil.showToast(controller.getContext(), "退订成功");
        ((UserInfo) UserManager.getInstance().getUserLiveData().getValue()).setVipType(0);
    }

    @Override
    protected void onError(String msg) {
        ToastUtil.showToast(controller.getContext(), msg);
    }

}
