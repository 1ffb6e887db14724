package com.bribeno.player.dorvetra;

/** Starts the dialog's frame animation once its view is laid out. */
class AnimationStartRunnable implements Runnable {
	private final LikeOrNotDialog dialog;

	AnimationStartRunnable(LikeOrNotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// frameAnimation must be set before this runs, or this throws.
		dialog.frameAnimation.start();
	}
}
