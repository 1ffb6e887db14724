/*
 * Handles the server reply to the verification-code login that LoginViewModel starts. On success
 * it sets loginStatus to SUCCESS, marks the returned user as logged in with state 1, saves it
 * through UserManager, shows a toast, posts bus event 540001 and records a "Login" action log. On
 * failure it sets loginStatus to ERROR and toasts the error message.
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

class LoginCallback extends AbsAPICallback {

    /**
     * The view model that started the request; its loginStatus and appContext are used for the
     * result.
     */
    final LoginViewModel viewModel;

    LoginCallback(LoginViewModel loginViewModel) {
        super();
        this.viewModel = loginViewModel;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast: the verifyCodeLogin observable is expected to emit a ResponseBean of
        // UserInfo.
        ResponseBean<UserInfo> responseBean = (ResponseBean<UserInfo>) o;
        handleResponse(responseBean);
    }

    @Override
    protected void onError(String errorMessage) {
        viewModel.loginStatus.setValue(NetStatus.ERROR);
        ToastUtils.showToast(viewModel.appContext, errorMessage);
    }

    public void handleResponse(ResponseBean<UserInfo> response) {
        viewModel.loginStatus.setValue(NetStatus.SUCCESS);
        UserInfo info = response.getResult();
        // The login flag and state are set before saveUser so that the stored copy carries them.
        info.setLogin("login");
        info.setUserState(1);
        UserManager.getInstance().saveUser(info);
        ToastUtils.showToast(XbApplication.getInstance(), "登录成功");
        RxBus.getInstance().post(new RxEven(540001));

        UserActionManager.getInstance().addLog(new AliLogBean().setCurrent("Login").setSuberId(info.getSuberId()).setType("Login"));

    }
}
