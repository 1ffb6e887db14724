/*
 * Handles the response to a fresh search by building items from the result, deciding whether more
 * pages may follow, advancing the offset, and then showing either the results or the empty-state
 * view. Errors go to the loading UI, whose retry action is wired to ReloadListener.
 */
package com.dorvetra.migu.xbly.module.search;

import android.util.Log;
import android.view.View;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.search.bean.SearchBean;

import java.util.List;

class SearchResultCallback extends AbsAPICallback {
    final SearchPageFragment owner;

    SearchResultCallback(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onNext(Object o) {
        handleSearchResult((ResponseBean<SearchBean>) o);
    }

    public void handleSearchResult(ResponseBean<SearchBean> o) {
        // Logs the whole response at error level on every result.
        Log.e("search", "" + o.toString());
        List<Object> items = owner.buildItems(o.getResult());
        int size = items.size();
        // Loading is set when the search has a resType or the page came back short, and a set flag
        // blocks load-more in SearchScrollBoundary; with limit 10, 10 items and no resType, the
        // flag is cleared so another page can be requested.
        if (owner.hasResType || size < owner.searchCondition.getLimit()) {
            owner.loading = true;
        } else {
            owner.loading = false;
        }
        // The offset grows by the number of items built, so with offset 0 and 10 items the next
        // request starts at 10.
        owner.searchCondition.setOffset(size + owner.searchCondition.getOffset());
        owner.loadingUI.hideLoading();
        // An empty result hides the list and shows searchLoadRl instead; setItems is not called,
        // so the previous adapters stay behind it.
        if (items.isEmpty()){
            owner.searchLoadRl.setVisibility(View.VISIBLE);
            owner.refreshLayout.setVisibility(View.GONE);
        }else {
            owner.searchLoadRl.setVisibility(View.GONE);
            owner.refreshLayout.setVisibility(View.VISIBLE);
            owner.adapter.setItems(items);
            if (owner.loading) {
                // The footer is added only when no further pages are expected.
                owner.adapter.addBottomAdapter();
            }
        }
    }

    @Override
    protected void onError(String s) {
        owner.loadingUI.showError(s);
        // The result list is hidden while the error is shown.
        owner.refreshLayout.setVisibility(View.GONE);
    }
}
