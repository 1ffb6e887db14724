package com.dorvetra.mine;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	ExitDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes on any button; only the positive one ends the activity.
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.finishAndPauseTasks(false);
		}
	}
}
