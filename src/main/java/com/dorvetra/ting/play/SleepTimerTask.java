package com.dorvetra.ting.play;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Stops the player when the sleep time is up.
 */
class SleepTimerTask extends TimerTask {
	private MusicService service;

	SleepTimerTask(MusicService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread. The stop reaches MusicService as a start command with the
		// STOP action.
		service.startService(new Intent("com.dorvetra.migu.musicservice.action.STOP").setClass(service, com.dorvetra.ting.play.MusicService.class));
	}
}
