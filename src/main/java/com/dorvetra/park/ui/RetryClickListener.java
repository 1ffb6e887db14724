package com.dorvetra.park.ui;

import android.view.View;

/**
 * 加载失败时轻触重试
 */
class RetryClickListener implements View.OnClickListener {
	private final LoadingUI ui;

	RetryClickListener(LoadingUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		// The error is hidden first. With no listener set, a tap only hides it.
		ui.hideError();
		if (ui.listener != null) {
			ui.listener.reload();
		}
	}
}
