package com.bribeno.player.dorvetra;

/** When the animation has played through, the dialog closes back to the recommend page. */
class AnimationEndRunnable implements Runnable {
	private final LikeOrNotDialog dialog;

	AnimationEndRunnable(LikeOrNotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Does nothing once the dialog no longer shows; its context must be a RecommendActivity.
		if (dialog.isShowing()) {
			((RecommendActivity) dialog.context).showContent();
			dialog.release();
		}
	}
}
