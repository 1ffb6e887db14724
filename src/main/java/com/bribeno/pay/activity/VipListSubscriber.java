package com.bribeno.pay.activity;

import android.view.View;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.pay.bean.VIPBean;

import java.util.List;

import rx.Observer;

/** The VIP tiers from the server fill the grid; without them the loading view offers a retry. */
class VipListSubscriber implements Observer<BaseHttpBean<List<VIPBean>>> {
    private final VIPPayActivity activity;

    VipListSubscriber(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingView.failedLoading(null);
    }

    @Override
    public void onNext(BaseHttpBean<List<VIPBean>> bean) {
        // An empty list fails like a non-zero code, so the grid is never shown empty.
        if (bean.getCode() != 0 || bean.getResult() == null || bean.getResult().isEmpty()) {
            activity.loadingView.failedLoading(bean.getMsg());
            return;
        }
        activity.loadingView.succeedLoading();
        // Cleared then refilled so a reload replaces tiers instead of appending; the grid is set
        // up only after filling.
        activity.vipList.clear();
        activity.vipList.addAll(bean.getResult());
        activity.setupRecyclerView();
        activity.scroll.setVisibility(View.VISIBLE);
    }
}
