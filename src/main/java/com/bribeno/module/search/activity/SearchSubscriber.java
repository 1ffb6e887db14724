package com.bribeno.module.search.activity;

import com.bribeno.module.search.bean.SearchHotBean;

import rx.Subscriber;

/** Shows the hot search words above the history; without them the history shows alone. */
class SearchSubscriber extends Subscriber<SearchHotBean> {
    private final SearchActivity activity;

    SearchSubscriber(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(SearchHotBean result) {
        // A null result, a non-zero code or an error leaves the hot list as it was.
        if (result != null && result.getResultCode() == 0)
            activity.historyAdapter.setHotList(result.getResult());
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
