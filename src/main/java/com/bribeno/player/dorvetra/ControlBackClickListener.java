package com.bribeno.player.dorvetra;

import android.view.View;

/**
 * The dialog's back button behaves exactly like the system back key.
 */
class ControlBackClickListener implements View.OnClickListener {
	private final ControlDialog dialog;

	ControlBackClickListener(ControlDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.onBackPressed();
	}
}
