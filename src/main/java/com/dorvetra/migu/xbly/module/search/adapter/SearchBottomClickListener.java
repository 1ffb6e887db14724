/*
 * Handles taps on the bottom "more" entry of the search results: it runs the holder adapter's
 * callback when one is set, and otherwise opens the search feedback screen from the tapped view's
 * context.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.module.search.activity.SearchFeedbackActivity;

/**
 * 更多监听事件
 */

class SearchBottomClickListener implements View.OnClickListener {

    final SearchBottomAdapter.SearchBottomViewHolder holder;
    final SearchBottomAdapter adapter;


    SearchBottomClickListener(SearchBottomAdapter.SearchBottomViewHolder holder, SearchBottomAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        // The callback takes precedence, so the feedback screen opens only when the adapter has
        // none.
        if (holder.adapter.callback != null) {
            holder.adapter.callback.onAction();
        } else {
            //跳转到反馈页面
            v.getContext().startActivity(new Intent(v.getContext(), SearchFeedbackActivity.class));
        }

    }
}
