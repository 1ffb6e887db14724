package com.dorvetra.ting.activity;

import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.receiver.PlayerStateReceiver;

/**
 * Keeps the lyric in step with the player: synced while playing, stopped otherwise.
 */
class PlayerStateListener implements PlayerStateReceiver.CallBack {
	private MiguTingPlayAct act;

	PlayerStateListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onRetrieving() {
	}

	@Override
	public void onPreparing() {
	}

	@Override
	public void onPlaying() {
		// The lyric follows the service's MediaPlayer. With no running service, the lyric is left
		// as it is.
		if (MusicService.instance != null) {
			act.lyricView.setPlayer(MusicService.instance.getMediaPlayer());
		}
	}

	@Override
	public void onPause() {
		// Pause, stop and completion all stop the sync; only playing starts it again.
		act.lyricView.stopSync();
	}

	@Override
	public void onStopped() {
		act.lyricView.stopSync();
	}

	@Override
	public void onCompletion() {
		act.lyricView.stopSync();
	}
}
