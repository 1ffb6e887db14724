/*
 * Opens the search feedback screen from a plain view click, passing the current search keyword
 * under the same extra key the bottom footer listener uses.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.module.search.activity.SearchFeedbackActivity;

class FeedbackViewClickListener implements View.OnClickListener {
    final SearchPageFragment owner;

    FeedbackViewClickListener(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the clicked view, not from the fragment.
        Intent intent=new Intent(v.getContext(),SearchFeedbackActivity.class);
        intent.putExtra("SearchFeedbackActivity_KEY",owner.searchCondition.getSearchKey());
        v.getContext().startActivity(intent);
    }
}
