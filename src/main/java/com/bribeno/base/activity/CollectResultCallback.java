package com.bribeno.base.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.bean.ResultBean;

import rx.Subscriber;

/** Takes the collect state the server answers (status 1 = collected) into the detail and its heart. */
class CollectResultCallback extends Subscriber<ResultBean> {
    private final BaseDetailActivity activity;

    CollectResultCallback(BaseDetailActivity activity, long requestTime) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultBean result) {
        // Cleared before the result is checked, so it is reset on failure too.
        activity.isCollecting = false;
        if (result.getRetCode() == 0) {
            // Any status other than 1 counts as not collected.
            boolean collected = result.getStatus() == 1;
            activity.resourceDetail.setIsCollect(collected);
            activity.likeImage.setSelected(collected);
            ToastUtil.show(activity, collected ? "收藏成功" : "已取消收藏");
        } else {
            ToastUtil.show(activity, "操作失败，请稍后再试");
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Cleared on error as well, just as in onNext.
        activity.isCollecting = false;
        ToastUtil.show(activity, "网络不给力，请稍后再试");
    }
}
