package com.dorvetra.migu.xbly.module.search.adapter;

import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.search.bean.SearchHotBean;

/**
 * 热词回调
 */

class HotKeyCallback extends AbsAPICallback {

    final HotKeyAdapter adapter;

    HotKeyCallback(HotKeyAdapter adapter) {
        super();
        this.adapter = adapter;

    }

    @Override
    public void onNext(Object o) {
        handleResult((SearchHotBean) o);
    }

    @Override
    protected void onError(String error) {

    }

    public void handleResult(SearchHotBean o) {
        // An empty result keeps the current hot words. A non-null bean is assumed to return a
        // non-null list.
        if (o != null && o.getResult().size() > 0) {
            //需要更新
            adapter.hotList = o.getResult();
            // The last holder, if already made, re-renders before the adapter and outer callback
            // are notified; a holder made later renders the words itself.
            if (adapter.lastHolder != null) adapter.lastHolder.renderHotKeys();
            adapter.notifyDataSetChanged();
            adapter.callback.onAction();
        }
    }

}
