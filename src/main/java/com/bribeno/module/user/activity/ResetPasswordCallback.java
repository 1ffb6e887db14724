package com.bribeno.module.user.activity;

import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to a password change or recovery: done closes the screen, else the server's message. */
class ResetPasswordCallback extends Subscriber<ResultBean<Object>> {
    private final ForgetPwdActivity activity;

    ResetPasswordCallback(ForgetPwdActivity activity) {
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
        // Success means code 0, and the data is ignored. On failure the screen stays open so the
        // user can try again.
        if (result.isSuccess()) {
            ToastUtil.show(activity, "密码修改成功");
            activity.finish();
        } else {
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
