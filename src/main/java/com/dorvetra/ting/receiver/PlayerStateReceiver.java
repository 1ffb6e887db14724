package com.dorvetra.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.park.common.ReceiverActions;

/**
 * Hands the player state broadcasts of MusicService on to its callback.
 */
public class PlayerStateReceiver extends BroadcastReceiver {

	public interface CallBack {
		void onRetrieving();

		void onPreparing();

		void onPlaying();

		void onPause();

		void onStopped();

		void onCompletion();
	}

	private CallBack callBack;

	/**
	 * callBack must not be null; onReceive calls it without a check.
	 */
	public PlayerStateReceiver(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than the six below are ignored.
		String action = intent.getAction();
		if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_RETRIEVING.equals(action)) {
			callBack.onRetrieving();
		} else if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_PREPARING.equals(action)) {
			callBack.onPreparing();
		} else if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_PLAYING.equals(action)) {
			callBack.onPlaying();
		} else if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_PAUSED.equals(action)) {
			callBack.onPause();
		} else if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_STOPPED.equals(action)) {
			callBack.onStopped();
		} else if (ReceiverActions.AudioPlayActions.ACTION_PLAYER_COMPLETION.equals(action)) {
			callBack.onCompletion();
		}
	}

	public void register(Context context) {
		// The filter lists the same six actions that onReceive handles. An action added there must
		// also be added here.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_RETRIEVING);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_PREPARING);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_PLAYING);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_PAUSED);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_STOPPED);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_PLAYER_COMPLETION);
		context.registerReceiver(this, filter);
	}

	public void unregister(Context context) {
		// Throws IllegalArgumentException if the receiver is not registered.
		context.unregisterReceiver(this);
	}
}
