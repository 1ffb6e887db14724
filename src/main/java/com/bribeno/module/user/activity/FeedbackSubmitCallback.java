package com.bribeno.module.user.activity;

import com.bribeno.base.bean.BaseHttpBean;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to the feedback: thanks and close on success, else the server's message. */
class FeedbackSubmitCallback extends Subscriber<BaseHttpBean<Object>> {
    private final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // On a network failure the page and its text stay.
        activity.hideLoading();
        ToastUtil.show(activity, "网络异常，请稍后重试");
    }

    @Override
    public void onNext(BaseHttpBean<Object> bean) {
        activity.hideLoading();
        // Code 0 is success. The page closes only then, so on failure the text stays to be sent
        // again.
        if (bean.getCode() == 0) {
            ToastUtil.show(activity, "感谢您的反馈");
            activity.finish();
        } else {
            ToastUtil.show(activity, bean.getMsg());
        }
    }
}
