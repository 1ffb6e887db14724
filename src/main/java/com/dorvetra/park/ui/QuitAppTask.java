package com.dorvetra.park.ui;

import android.content.Intent;

import com.dorvetra.ting.play.MusicService;

/**
 * 放弃强制更新退出应用时，停止后台播放
 */
class QuitAppTask implements Runnable {
	private final UpdateDialog dialog;

	QuitAppTask(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Stops MusicService so audio does not keep playing after quitting.
		dialog.getContext().stopService(new Intent(dialog.getContext(), MusicService.class));
	}
}
