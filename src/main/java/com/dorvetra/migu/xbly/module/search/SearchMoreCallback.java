/*
 * Handles the response to a load-more request: it builds items from the result, appends them to
 * the results list, advances the paging offset and ends the load-more state. A short page sets the
 * fragment's loading flag, which stops SearchScrollBoundary from allowing further load-more and
 * adds the bottom footer.
 */
package com.dorvetra.migu.xbly.module.search;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.search.bean.SearchBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.List;

class SearchMoreCallback extends AbsAPICallback {
    final SearchPageFragment owner;

    SearchMoreCallback(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast; the request is expected to deliver a ResponseBean of SearchBean.
        handleMoreResult((ResponseBean<SearchBean>) o);
    }

    @Override
    protected void onError(String s) {
        ToastUtils.showToast(XbApplication.getInstance(), s);
        // Ends the load-more state on failure too, so the layout can accept another pull.
        owner.refreshLayout.finishLoadmore();
    }

    public void handleMoreResult(ResponseBean<SearchBean> o) {
        List<Object> items = owner.buildItems(o.getResult());
        int size = items.size();
        // A page with fewer items than the limit is treated as the last page; with limit 10,
        // offset 10 and 4 items, loading is set and the offset becomes 14.
        if (size < owner.searchCondition.getLimit()) {
            owner.loading = true;
        }
        owner.searchCondition.setOffset(size + owner.searchCondition.getOffset());
        owner.adapter.appendItems(items);
        owner.adapter.adapter.notifyDataSetChanged();
        owner.refreshLayout.finishLoadmore();
        if (owner.loading) {
            // The footer is added after the new page, so it sits at the very end.
            owner.adapter.addBottomAdapter();
        }
    }
}
