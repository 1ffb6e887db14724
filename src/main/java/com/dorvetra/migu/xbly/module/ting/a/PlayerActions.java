/*
 * Holds broadcast action strings that announce player events. These cover a change of track within
 * a CD, playback states from preparing through completion and retrieving, music service start,
 * pause and stop, and a layout-params change.
 */
package com.dorvetra.migu.xbly.module.ting.a;

public class PlayerActions {

    public static class PlayerBroadcasts {

        public static final String CD_ITEM_CHANGE_ACTION = "com.dorvetra.ting.play.cditem.action.change";//CD内曲目切换

        public static final String MUSIC_STOPPED_ACTION = "com.dorvetra.ting.play.musicplayer.action.STOPPED";
        public static final String MUSIC_PREPARING_ACTION = "com.dorvetra.ting.play.musicplayer.action.PREPARING";
        public static final String MUSIC_PLAYING_ACTION = "com.dorvetra.ting.play.musicplayer.action.PLAYING";
        public static final String MUSIC_PAUSED_ACTION = "com.dorvetra.ting.play.musicplayer.action.PAUSED";
        public static final String MUSIC_COMPLETION_ACTION = "com.dorvetra.ting.play.musicplayer.action.COMPLETION";
        public static final String MUSIC_RETRIEVING_ACTION = "com.dorvetra.ting.play.musicplayer.action.RETRIEVING";

        /**
         * The pause and stop strings below are identical to MusicServiceCommands.PAUSE_ACTION and
         * STOP_ACTION, so an IntentFilter registered for one action matches intents sent with the
         * other. The start string has no counterpart there.
         */
        public static final String MUSIC_SERVICE_START_ACTION = "com.dorvetra.migu.musicservice.action.START";
        public static final String MUSIC_SERVICE_PAUSE_ACTION = "com.dorvetra.migu.musicservice.action.PAUSE";
        public static final String MUSIC_SERVICE_STOP_ACTION = "com.dorvetra.migu.musicservice.action.STOP";
        public static final String LAYOUT_PARAMS_CHANGE_ACTION = "com.dorvetra.migu.music.action.LAYOUTPARAMS_CHANGE";
    }

}
