package com.bribeno.module.search.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** In the history view the delete icon shows only while there is text to delete. */
class SearchTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only while the history list shows; in the results view the icon is left alone.
        // Empty text hides it, e.g. after the last character is deleted.
        if (activity.listview.getVisibility() == View.VISIBLE)
            activity.mIvDeleteText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
