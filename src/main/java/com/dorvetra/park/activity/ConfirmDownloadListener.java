package com.dorvetra.park.activity;

import android.content.DialogInterface;

/**
 * 非wifi下确认继续下载更新
 */
class ConfirmDownloadListener implements DialogInterface.OnClickListener {
	private final UpdateAct act;

	ConfirmDownloadListener(UpdateAct act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button leaves the download unstarted.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			act.startDownload();
		}
	}
}
