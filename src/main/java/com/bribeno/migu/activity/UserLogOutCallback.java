package com.bribeno.migu.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.util.Logger;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.session.LoginSession;

import rx.Observer;

/** Server answer to a log-out: on success the local account is cleared and the screen closes. */
class UserLogOutCallback implements Observer<BaseHttpBean<Object>> {
    private final MiguAccountManagerActivity activity;
    private final long start;

    UserLogOutCallback(MiguAccountManagerActivity activity, long start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The loading view is hidden on every answer, success or not.
        activity.hideLoading();
        ToastUtil.show(activity, "网络异常，请稍后重试");
    }

    @Override
    public void onNext(BaseHttpBean<Object> bean) {
        activity.hideLoading();
        Logger.log("logout", "took " + (System.currentTimeMillis() - start) + " ms");
        // A non-zero code keeps the local session and shows the server's message.
        if (bean.getCode() != 0) {
            ToastUtil.show(activity, bean.getMsg());
            return;
        }
        // The session is cleared before the logout event goes out and before the screen closes.
        LoginSession.logout(activity);
        RxBus.getInstance().post(new RxEven(RxEven.EVEN_LOGOUT_SUC));
        activity.finish();
    }
}
