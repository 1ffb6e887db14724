package com.dorvetra.migu.xbly.module.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.migu.xbly.module.ting.a.PlayerActions.PlayerBroadcasts;

/**
 * Tells the floating player icon when the music service starts, pauses or stops, and where
 * another icon was dragged to.
 */
public class MusicServiceStateReceiver extends BroadcastReceiver {

    public interface MusicServiceStateListener {
        void onStart();

        void onPause();

        void onStop();

        void onLayoutParamsChanged(int left, int bottom);
    }

    private final MusicServiceStateListener listener;

    public MusicServiceStateReceiver(MusicServiceStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PlayerBroadcasts.MUSIC_SERVICE_START_ACTION.equals(action)) {
            listener.onStart();
        } else if (PlayerBroadcasts.MUSIC_SERVICE_PAUSE_ACTION.equals(action)) {
            listener.onPause();
        } else if (PlayerBroadcasts.MUSIC_SERVICE_STOP_ACTION.equals(action)) {
            listener.onStop();
        } else if (PlayerBroadcasts.LAYOUT_PARAMS_CHANGE_ACTION.equals(action)) {
            // A missing margin extra is read as 0.
            listener.onLayoutParamsChanged(intent.getIntExtra("INTENT_LEFT_MARGIN", 0),
                    intent.getIntExtra("INTENT_BOTTOM_MARGIN", 0));
        }
    }

    /**
     * Each register needs exactly one unregister on the same context; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerBroadcasts.MUSIC_SERVICE_START_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_SERVICE_PAUSE_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_SERVICE_STOP_ACTION);
        filter.addAction(PlayerBroadcasts.LAYOUT_PARAMS_CHANGE_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
