/*
 * Handles the reply to LoginViewModel.sendVerifyCode. On success it copies a valid result string
 * into the verifyCode field, shows a sent toast and sets smsStatus to SUCCESS. On failure it sets
 * smsStatus to ERROR, toasts the message and logs it.
 */
package com.dorvetra.migu.xbly.module.user.ViewModle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class SendCodeCallback extends AbsAPICallback {

    final LoginViewModel viewModel;

    SendCodeCallback(LoginViewModel loginViewModel) {
        super();
        this.viewModel = loginViewModel;
    }

    @Override
    public void onNext(Object o) {
        ResponseBean<String> responseBean = (ResponseBean<String>) o;
        handleResponse(responseBean);
    }

    @Override
    protected void onError(String errorMessage) {
        viewModel.smsStatus.setValue(NetStatus.ERROR);
        ToastUtils.showToast(XbApplication.getMainContext(), errorMessage);
        LogUtils.error("xyz Interface","demoapp/user/register, type = 8  . message = " + errorMessage);
    }

    public void handleResponse(ResponseBean<String> response) {
        // When the server returns the code itself, it is filled into the bound verifyCode field;
        // otherwise the field keeps whatever the user typed.
        if (CommonUtils.isValid(response.getResult())) {
            viewModel.verifyCode.set(response.getResult());
        }
        ToastUtils.showToast(XbApplication.getMainContext(), "验证码已发送，请注意查收!");
        // Set last, so observers see SUCCESS only after verifyCode has been filled.
        viewModel.smsStatus.setValue(NetStatus.SUCCESS);

    }
}
