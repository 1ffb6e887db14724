package com.bribeno.module.user.activity;

import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to the logout: the user is signed out here and the account screen closes. */
class LogoutCallback extends Subscriber<ResultBean<Object>> {
    private final AccountManagerActivity activity;

    LogoutCallback(AccountManagerActivity activity, long startTime) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<Object> result) {
        activity.hideLoading();
        // Only a success clears the local session. On failure the user stays signed in and sees
        // the server's message.
        if (result.isSuccess()) {
            // The local sign-out happens before the screen closes.
            LoginSession.logout(activity);
            activity.finish();
        } else {
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
