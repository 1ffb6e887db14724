package com.bribeno.player.dorvetra;

import android.view.View;

/** A tap on the dialog's background closes it back to the recommend page. */
class DialogBgClickListener implements View.OnClickListener {
	private final LikeOrNotDialog dialog;

	DialogBgClickListener(LikeOrNotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Runs the end step at once, without waiting for the animation to finish.
		new AnimationEndRunnable(dialog).run();
	}
}
