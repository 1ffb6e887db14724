package com.dorvetra.migu.xbly.module.ting.play;

import java.util.TimerTask;

/**
 * Stops the playback when the sleep timer runs out.
 */
class SleepTimerTask extends TimerTask {
	private final MusicService service;

	SleepTimerTask(MusicService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The delay is cleared first, so the timer reads as off once playback stops.
		service.sleepDelay = 0;
		service.stopPlayback(false);
	}
}
