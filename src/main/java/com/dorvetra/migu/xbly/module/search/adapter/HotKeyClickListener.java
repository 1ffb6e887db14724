/*
 * Passes the text of one hot-search word to the adapter's search listener when its view is tapped;
 * the word is fixed at construction, while the listener is looked up on each tap.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.module.search.bean.SearchHotBean;

/**
 * 热词的点击事件监听
 */

class HotKeyClickListener implements View.OnClickListener {

    final HotKeyAdapter.HotKeyViewHold holder;
    final SearchHotBean.HotBean bean;

    HotKeyClickListener(HotKeyAdapter.HotKeyViewHold holder, SearchHotBean.HotBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.searchListener != null)
            holder.adapter.searchListener.onKeywordClick(bean.getItemStr());
    }
}
