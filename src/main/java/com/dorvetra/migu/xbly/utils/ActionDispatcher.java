package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.dorvetra.migu.R;

/**
 * Sound effects: a raw sound by id, or the click sound of a click type (the app ships one click
 * sound, used for every type).
 */
public class ActionDispatcher {
    private static ActionDispatcher instance;
    private final Context context;

    private ActionDispatcher(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed in later calls are ignored.
     */
    public static synchronized ActionDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ActionDispatcher(context);
        }
        return instance;
    }

    public static ActionDispatcher from(Context context) {
        return getInstance(context);
    }

    public void play(int rawResId) {
        // MediaPlayer.create returns null when the sound can't be prepared, and then nothing
        // plays.
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player != null) {
            // Each call gets its own player, released when its sound ends, so sounds can overlap.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public void dispatch(int clickType) {
        play(R.raw.bg);
    }
}
