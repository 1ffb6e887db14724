/*
 * Handles the user info response. A successful result is marked with user state 1 and saved
 * through UserManager. A ResultException resets the stored user to the default one, and any other
 * error goes to the base callback. String error messages are logged and shown as a toast, except
 * the not-logged-in message.
 */
package com.dorvetra.migu.xbly.module.user;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.ResultException;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class UserInfoCallback extends AbsAPICallback {

    final UserInfoApi api;

    UserInfoCallback(UserInfoApi api){
        this.api=api;
    }
    @Override
    public void onNext(Object o) {
        // saveUserInfo dereferences getResult(), so the response must carry a result.
        saveUserInfo((ResponseBean<UserInfo>)o);
    }
    @Override
    public void onError(Throwable e) {
        //进行错误处理
        if (e instanceof ResultException){
            // Instead of passing the error on, the stored user becomes the default user with login
            // "login" and state 0.
            UserManager.getInstance().createDefaultUser();
        }else
            super.onError(e);
    }

    @Override
    protected void onError(String message) {
        LogUtils.error("cjp Interface", "mgxbapp/user/get/info" + "   message = " + message);
        // The "not logged in or login expired" message is only logged, so an expired session does
        // not raise a toast.
        if (!"未登录或登录失效".equals(message))
            ToastUtils.showToast(XbApplication.getMainContext(),
                    message);
    }

    public void saveUserInfo(ResponseBean<UserInfo> responseBean) {
        // State 1 marks a user fetched from the server; createDefaultUser uses 0.
        responseBean.getResult().setUserState(1);
        UserManager.getInstance().saveUser(responseBean.getResult());
    }
}
