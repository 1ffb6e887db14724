package com.bribeno.module.minecollect.fragment;

import android.view.View;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.minecollect.activity.MineCollectActivity;

import java.util.List;

import rx.Subscriber;

/** Shows the first page of the collection, or the no-data view when it is empty. */
class FirstPageSubscriber extends Subscriber<ResponseListBean<ResourceListBean>> {
    private final CollectPageFragment fragment;

    FirstPageSubscriber(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseListBean<ResourceListBean> result) {
        List<ResourceListBean> list = result.getResult();
        // Loading is hidden first, on both the empty and the filled path.
        fragment.handler.obtainMessage(CollectPageFragment.MessageHandler.MSG_HIDE_LOADING).sendToTarget();
        // Null and empty both show no-data, and dataLoaded is not set on this path.
        if (list == null || list.isEmpty()) {
            fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
            fragment.viewHolder.mRlNodata.setVisibility(View.VISIBLE);
            return;
        }
        fragment.items = list;
        fragment.adapter.setItems(fragment.items);
        // A first page shorter than the limit is the whole collection, so the footer gets no
        // listener; e.g. 7 items with limit 20.
        fragment.adapter.setLoadMoreListener(list.size() < MineCollectActivity.collectCondition.getLimit() ? null : fragment.itemListener);
        fragment.viewHolder.setAdapter(fragment.adapter);
        fragment.viewHolder.mRlNodata.setVisibility(View.GONE);
        fragment.viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
        // Set last, so scroll paging starts only once a first page is shown.
        fragment.dataLoaded = true;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The failure goes through the handler, and the list keeps whatever it showed.
        fragment.handler.obtainMessage(CollectPageFragment.MessageHandler.MSG_SHOW_NET_ERROR).sendToTarget();
    }
}
