package com.dorvetra.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.park.common.ReceiverActions;

/**
 * Tells its listener whether the music service is playing, from the player state broadcasts.
 */
public class MusicServiceStateReceiver extends BroadcastReceiver {

	public interface MusicServiceStateListener {
		void onMusicPlay(boolean isPlaying);
	}

	private MusicServiceStateListener listener;

	public MusicServiceStateReceiver(MusicServiceStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the playing action gives true; paused, stopped and completion all give false.
		listener.onMusicPlay(ReceiverActions.AudioPlayActions.ACTION_PLAYER_PLAYING.equals(intent.getAction()));
	}

	/**
	 * Must be paired with unregister on the same context before that context goes away.
	 */
	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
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
