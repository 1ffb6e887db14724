package com.bribeno.module.search.fragment;

import android.view.View;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.search.adapter.SearchResultAdapter;
import com.dorvetra.common.AppServices;

import rx.Subscriber;

/** Shows the first page of results, or the no-data view when nothing matched. */
class SearchObserver extends Subscriber<ResponseListBean<ResourceListBean>> {
    private final SearchPageFragment fragment;

    SearchObserver(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseListBean<ResourceListBean> result) {
        // The list is kept on the fragment even when it is null or empty.
        fragment.resultList = result.getResult();
        fragment.loadingUI.hideLoading();
        // When nothing matched, no adapter is built and dataLoaded stays as it was.
        if (fragment.resultList == null || fragment.resultList.isEmpty()) {
            fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
            fragment.viewHolder.mRlNodata.setVisibility(View.VISIBLE);
            return;
        }
        // A new adapter per first page, so results of an earlier key or tab are never added to.
        fragment.adapter = new SearchResultAdapter(fragment.getActivity(), AppServices.getScale(fragment.getActivity()), fragment.itemListener);
        fragment.adapter.setResults(fragment.resultList);
        fragment.viewHolder.setAdapter(fragment.adapter);
        fragment.viewHolder.mRlNodata.setVisibility(View.GONE);
        fragment.viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
        // Set only once results are on screen.
        fragment.dataLoaded = true;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error view shows through the handler.
        fragment.handler.obtainMessage(SearchPageFragment.FragmentHandler.MSG_SHOW_ERROR).sendToTarget();
    }
}
