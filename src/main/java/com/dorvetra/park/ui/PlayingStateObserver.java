package com.dorvetra.park.ui;

import com.dorvetra.ting.receiver.MusicServiceStateReceiver;

/**
 * 播放器状态变化时切换播放动画
 */
class PlayingStateObserver implements MusicServiceStateReceiver.MusicServiceStateListener {
	private final AudioPlayingAniUI ui;

	PlayingStateObserver(AudioPlayingAniUI ui) {
		this.ui = ui;
	}

	@Override
	public void onMusicPlay(boolean isPlaying) {
		// Follows every player change, so the animation both starts and stops with playback.
		ui.setPlaying(isPlaying);
	}
}
