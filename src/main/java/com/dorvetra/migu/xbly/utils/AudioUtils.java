package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.media.AudioManager;

import com.dorvetra.migu.xbly.home.XbApplication;

public class AudioUtils {
    /**
     * The music stream's volume as a step index from 0 to the stream's maximum, not a percentage.
     */
    public static int getCurrentVolume() {
        AudioManager am = (AudioManager) XbApplication.getMainContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
