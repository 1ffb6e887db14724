package com.bribeno.base.activity;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceDetailBean;

import rx.Subscriber;

/** Shows the loaded detail: title and collect state, then the detail page of its type. */
class ResultCallback extends Subscriber<BaseHttpBean<ResourceDetailBean>> {
    private final BaseDetailActivity activity;

    ResultCallback(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(BaseHttpBean<ResourceDetailBean> bean) {
        // A nonzero code or a missing result shows the server's message as the error.
        if (bean.getCode() != 0 || bean.getResult() == null) {
            activity.loadingUI.showError(bean.getMsg());
            return;
        }
        // Stored before the calls below, which work on this detail.
        activity.resourceDetail = bean.getResult();
        activity.loadingUI.hideLoading();
        activity.titleText.setText(activity.resourceDetail.getTitle());
        activity.likeImage.setSelected(activity.resourceDetail.getIsCollect());
        activity.initData();
        activity.bindDownloadListener();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Network or parse failures show the error view with no message.
        activity.loadingUI.showError(null);
    }
}
