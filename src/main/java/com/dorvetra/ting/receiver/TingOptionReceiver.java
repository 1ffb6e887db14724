package com.dorvetra.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.park.common.ReceiverActions;

/**
 * Tells its callback when the collected audio or album ids change.
 */
public class TingOptionReceiver extends BroadcastReceiver {

	public interface CallBack {
		void onAudioCollectidsUpdate();

		void onAlbumCollectidsUpdate();
	}

	private CallBack callBack;

	public TingOptionReceiver(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the audio one counts as an album update; only those two actions
		// are registered.
		if (ReceiverActions.AudioPlayActions.ACTION_MAINDATA_AUDIOCOLLECTIDS_UPDATE.equals(intent.getAction())) {
			callBack.onAudioCollectidsUpdate();
		} else {
			callBack.onAlbumCollectidsUpdate();
		}
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_MAINDATA_AUDIOCOLLECTIDS_UPDATE);
		filter.addAction(ReceiverActions.AudioPlayActions.ACTION_MAINDATA_ALBUMCOLLECTIDS_UPDATE);
		// Register once per context and pair it with unregister on that same context.
		context.registerReceiver(this, filter);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}
}
