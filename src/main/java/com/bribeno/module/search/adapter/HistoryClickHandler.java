package com.bribeno.module.search.adapter;

import android.view.View;

/** A tap on a history row searches that text again. */
class HistoryClickHandler implements View.OnClickListener {
	private final SerachHistoryAdapter.HistoryViewHolder holder;
	private final SerachHistoryAdapter adapter;

	HistoryClickHandler(SerachHistoryAdapter.HistoryViewHolder holder, SerachHistoryAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The text is read from the row's view at tap time, so it matches what the recycled
			// row shows now.
			adapter.listener.onHistoryClick(holder.historyText.getText().toString());
		}
	}
}
