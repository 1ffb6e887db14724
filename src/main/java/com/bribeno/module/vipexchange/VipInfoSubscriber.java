package com.bribeno.module.vipexchange;

import android.view.View;

import com.bribeno.module.user.activity.ResultBean;

import rx.Subscriber;

/** The card of a scanned code: its days are shown, or the reason it can't be used (tap to retry). */
class VipInfoSubscriber extends Subscriber<ResultBean<Integer>> {
    private final VipexchageActivity activity;

    VipInfoSubscriber(VipexchageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Cleared on both outcomes, so a new lookup can start after success or failure.
        activity.requested = false;
        // A network failure has no server message, so none is passed.
        activity.loadingUI.showError(null);
    }

    @Override
    public void onNext(ResultBean<Integer> result) {
        activity.requested = false;
        // A success without a day count is treated like a refusal.
        if (result.isSuccess() && result.getData() != null) {
            activity.loadingUI.hideLoading();
            activity.days = result.getData();
            activity.mVipActivityMaindata.setVisibility(View.VISIBLE);
            activity.mTcDeadline.setVisibility(View.VISIBLE);
            activity.mTcDeadline.setText("会员卡兑换时长：" + activity.days + "天");
        } else {
            activity.loadingUI.showError(result.getMsg());
        }
    }
}
