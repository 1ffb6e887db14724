package com.bribeno.module.search.adapter;

import android.view.View;

/** A tap on the last row clears the search history, when there is one. */
class ClearClickHandler implements View.OnClickListener {
	private final SerachHistoryAdapter adapter;

	ClearClickHandler(SerachHistoryAdapter.ClearViewHolder holder, SerachHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// With no listener or an empty history the tap is ignored, so nothing is cleared for
		// nothing.
		if (adapter.listener != null && !adapter.historyList.isEmpty()) {
			adapter.listener.onClearClick();
		}
	}
}
