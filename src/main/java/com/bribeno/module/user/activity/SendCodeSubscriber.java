package com.bribeno.module.user.activity;

import com.bribeno.base.activity.BaseNormalActivity;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to an SMS code request (register, password): sent goes on to the callback, else the countdown stops. */
class SendCodeSubscriber extends Subscriber<ResultBean<String>> {
    private final BaseNormalActivity activity;
    private final Runnable sent, stopCountDown;

    /**
     * The register and password screens name their callback and countdown stop differently. Both
     * map onto these two Runnables.
     */
    private SendCodeSubscriber(BaseNormalActivity activity, Runnable sent, Runnable stopCountDown) {
        this.activity = activity;
        this.sent = sent;
        this.stopCountDown = stopCountDown;
    }

    SendCodeSubscriber(RegisterActivity activity, RegisterActivity.Callback callback) {
        this(activity, callback::onComplete, activity::stopCountDown);
    }

    SendCodeSubscriber(ForgetPwdActivity activity, ForgetPwdActivity.ResultCallback callback) {
        this(activity, callback::onResult, activity::cancelCountDown);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        // A network failure and a server refusal both stop the countdown, so a new code can be
        // requested.
        stopCountDown.run();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<String> result) {
        activity.hideLoading();
        if (result.isSuccess()) {
            // On success the countdown keeps running. The token in the result is not read here.
            sent.run();
        } else {
            stopCountDown.run();
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
