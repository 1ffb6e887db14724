package com.bribeno.module.minecollect.fragment;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.minecollect.activity.MineCollectActivity;

import java.util.List;

import rx.Subscriber;

/** Appends the next page; a short page is the last, and the footer then stops asking. */
class NextPageSubscriber extends Subscriber<ResponseListBean<ResourceListBean>> {
    private final CollectPageFragment fragment;

    NextPageSubscriber(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseListBean<ResourceListBean> result) {
        // Cleared before anything else, on success and on error alike, so paging can resume.
        fragment.loadingMore = false;
        List<ResourceListBean> list = result.getResult();
        if (list != null)
            fragment.adapter.appendItems(list);
        // Fewer items than the limit, or none, mark the last page; e.g. 12 with limit 20 ends
        // paging.
        if (list == null || list.size() < MineCollectActivity.collectCondition.getLimit()) {
            fragment.adapter.setLoadMoreListener(null);
            fragment.itemListener.onLoadEnd();
        } else {
            // A full page may have more behind it, so the listener stays.
            fragment.adapter.getFooterViewHolder().showMessage("");
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingMore = false;
        // Items already shown are kept after a failed next page.
        fragment.handler.obtainMessage(CollectPageFragment.MessageHandler.MSG_ADAPTER_ERROR).sendToTarget();
    }
}
