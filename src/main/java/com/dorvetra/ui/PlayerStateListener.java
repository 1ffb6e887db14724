package com.dorvetra.ui;

import android.content.Context;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;

/**
 * Keeps an InsetTingTingView's play button in step with the player: selected while its own
 * audio plays, unselected otherwise.
 */
class PlayerStateListener implements PlayerStateReceiver.CallBack {
	private final InsetTingTingView view;

	PlayerStateListener(InsetTingTingView view) {
		this.view = view;
	}

	private boolean isOwnAudio() {
		Context c = view.getContext();
		AudioBean ab = TingRetriever.getInstance(c).getCurrentItem();
		// The ids of the current item and of view.resInfo must both be present and equal;
		// otherwise the audio belongs to another view.
		return ab != null && view.resInfo != null && ab.getOrid() != null && ab.getOrid().equals(view.resInfo.getOrid());
	}

	@Override
	public void onRetrieving() {
	}

	@Override
	public void onPreparing() {
		// Every state except playing clears the button, whichever audio it concerns.
		view.playButton.setSelected(false);
	}

	@Override
	public void onPlaying() {
		// Set only when this view's own audio plays; playing another audio clears it.
		view.playButton.setSelected(isOwnAudio());
	}

	@Override
	public void onPause() {
		view.playButton.setSelected(false);
	}

	@Override
	public void onStopped() {
		view.playButton.setSelected(false);
	}

	@Override
	public void onCompletion() {
		view.playButton.setSelected(false);
	}
}
