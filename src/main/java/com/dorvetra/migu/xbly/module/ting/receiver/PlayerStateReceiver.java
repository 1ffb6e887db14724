package com.dorvetra.migu.xbly.module.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.migu.xbly.module.ting.a.PlayerActions.PlayerBroadcasts;

/**
 * Hands the player state broadcasts of MusicService on to its listener.
 */
public class PlayerStateReceiver extends BroadcastReceiver {

    public interface PlayerStateListener {
        void onRetrieving();

        void onPreparing();

        void onPlaying();

        void onPaused();

        void onStopped();

        void onCompletion();
    }

    private final PlayerStateListener listener;

    public PlayerStateReceiver(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action maps to one listener call; any other action does nothing.
        String action = intent.getAction();
        if (PlayerBroadcasts.MUSIC_RETRIEVING_ACTION.equals(action)) {
            listener.onRetrieving();
        } else if (PlayerBroadcasts.MUSIC_PREPARING_ACTION.equals(action)) {
            listener.onPreparing();
        } else if (PlayerBroadcasts.MUSIC_PLAYING_ACTION.equals(action)) {
            listener.onPlaying();
        } else if (PlayerBroadcasts.MUSIC_PAUSED_ACTION.equals(action)) {
            listener.onPaused();
        } else if (PlayerBroadcasts.MUSIC_STOPPED_ACTION.equals(action)) {
            listener.onStopped();
        } else if (PlayerBroadcasts.MUSIC_COMPLETION_ACTION.equals(action)) {
            listener.onCompletion();
        }
    }

    /**
     * One filter carries all six states, so one register covers them all; pair it with a single
     * unregister on the same context.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerBroadcasts.MUSIC_RETRIEVING_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_PREPARING_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_PLAYING_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_PAUSED_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_STOPPED_ACTION);
        filter.addAction(PlayerBroadcasts.MUSIC_COMPLETION_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
