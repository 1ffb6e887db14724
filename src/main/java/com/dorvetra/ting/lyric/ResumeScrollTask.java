package com.dorvetra.ting.lyric;

import java.util.TimerTask;

/**
 * Gives the lyric's scrolling back to the player a while after the user stopped scrolling it.
 */
class ResumeScrollTask extends TimerTask {
	private LyricView view;

	ResumeScrollTask(LyricView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not the UI thread.
		view.userScrolling = false;
	}
}
