package com.bribeno.module.search.fragment;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.search.activity.SearchActivity;

import java.util.List;

import rx.Subscriber;

/** Appends the next page of results; a short page is the last one. */
class LoadMoreObserver extends Subscriber<ResponseListBean<ResourceListBean>> {
    private final SearchPageFragment fragment;

    LoadMoreObserver(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseListBean<ResourceListBean> result) {
        // Cleared first so the footer or a scroll can ask again, even when the page is empty.
        fragment.loading = false;
        List<ResourceListBean> list = result.getResult();
        if (list != null)
            fragment.adapter.appendResults(list);
        // A page shorter than the limit is the last. With limit 10, 7 results show "没有更多了"; a full
        // page clears the text.
        fragment.adapter.getFooterHolder().showText(list == null || list.size() < SearchActivity.searchCondition.getLimit() ? "没有更多了" : "");
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.loading = false;
        // The error shows through the handler, not here.
        fragment.handler.obtainMessage(SearchPageFragment.FragmentHandler.MSG_LOAD_MORE_ERROR).sendToTarget();
    }
}
