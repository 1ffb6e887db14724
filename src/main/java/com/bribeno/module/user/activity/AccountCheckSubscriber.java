package com.bribeno.module.user.activity;

import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** The account check before a login: login goes on only for an account the server knows. */
class AccountCheckSubscriber extends Subscriber<ResultBean<Object>> {
    private final LoginActivity activity;
    private final LoginActivity.PayCallback callback;

    AccountCheckSubscriber(LoginActivity activity, LoginActivity.PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden only on failure. On success it stays up while the callback goes on
        // with the login.
        activity.hideLoading();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<Object> result) {
        if (result.isSuccess()) {
            callback.onComplete();
        } else {
            activity.hideLoading();
            // A refused check shows the server's message. A network error shows a fixed one.
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
