/*
 * Handles the server reply to LoginViewModel.loginWithWechatCode, doing the same work as
 * LoginCallback but reporting through wechatStatus. On success it marks the user as logged in with
 * state 1, saves it through UserManager, shows a toast, posts bus event 540001 and adds a "Login"
 * action log. On failure it sets wechatStatus to ERROR and toasts the message.
 */
package com.dorvetra.migu.xbly.module.user.ViewModle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class WechatLoginCallback extends AbsAPICallback {

    final LoginViewModel viewModel;

    WechatLoginCallback(LoginViewModel loginViewModel) {
        super();
        this.viewModel = loginViewModel;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast: the wechatLogin observable is expected to emit a ResponseBean of
        // UserInfo.
        ResponseBean<UserInfo> responseBean = (ResponseBean<UserInfo>) o;
        handleResponse(responseBean);
    }

    @Override
    protected void onError(String errorMessage) {
        viewModel.wechatStatus.setValue(NetStatus.ERROR);
        ToastUtils.showToast(viewModel.appContext, errorMessage);
    }

    public void handleResponse(ResponseBean<UserInfo> response) {
        viewModel.wechatStatus.setValue(NetStatus.SUCCESS);
        UserInfo info = response.getResult();
        info.setLogin("login");
        info.setUserState(1);
        // Saved after the login flag and state are set, so the stored user is marked as logged in.
        UserManager.getInstance().saveUser(info);
        ToastUtils.showToast(XbApplication.getInstance(), "登录成功");
        RxBus.getInstance().post(new RxEven(540001));

        // The action log records the suberId of the user who just logged in.
        UserActionManager.getInstance().addLog(new AliLogBean().setCurrent("Login").setSuberId(info.getSuberId()).setType("Login"));
    }
}
