/*
 * Opens the secondary search screen when a result section title is tapped, passing the current
 * keyword and the tapped title's resType.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Intent;

import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.search.activity.SearchSecActivity;

class SearchTitleClickListener implements TitleAdapter.OnTitleClickListener {
    final SearchPageFragment owner;

    SearchTitleClickListener(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTitleClick(TitleAdapterBean bean) {
        // Uses the fragment's context field rather than a view context.
        Intent intent=new Intent(owner.context, SearchSecActivity.class);
        intent.putExtra("SearchSecActivity.INTENT_KEY",owner.searchCondition.getSearchKey());
        // resType is read from the tapped bean, not from the fragment's search condition.
        intent.putExtra("SearchSecActivity.INTENT_TYPE",bean.getResType());
        owner.context.startActivity(intent);
    }
}
