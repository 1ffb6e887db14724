package com.bribeno.module.user.activity;

import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.util.Logger;

import rx.Subscriber;

/** Answer of a sign-in (password, SMS, register, third-party): the user is saved and the sign-in screens close. */
class LoginSubscriber extends Subscriber<AuthResponseBean> {
    private final BaseNormalActivity activity;
    private final long startTime;

    /**
     * The caller takes startTime just before the request. It is used only for the logged duration.
     */
    LoginSubscriber(BaseNormalActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The loading view is hidden first on every path, so it never outlives the answer.
        activity.hideLoading();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(AuthResponseBean bean) {
        activity.hideLoading();
        // Both a zero code and a non-null result are needed. A zero code with no result is shown
        // as a failure.
        if (bean.getResultCode() == 0 && bean.getResult() != null) {
            Logger.log("LoginSubscriber", "signed in after " + (System.currentTimeMillis() - startTime) + " ms");
            LoginSession.saveLoginInfo(activity, bean.getResult());
            ToastUtil.show(activity, "登录成功");
            // Closes every registered sign-in screen, this one included. The user is saved before
            // this.
            UserStateManager.getInstance().finishAll();
        } else {
            // The code goes in brackets after the message, e.g. message "bad" with code 3 shows
            // "bad(3)".
            ToastUtil.show(activity, bean.getResultMsg() + "(" + bean.getResultCode() + ")");
        }
    }
}
