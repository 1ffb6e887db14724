/*
 * Groups the intent action strings for commands sent to the music service, covering playback
 * toggle, play, pause, stop, skip, rewind, an action-selected command and a delayed shutdown.
 * Senders and the receiving service must use these exact strings for the actions to match.
 */
package com.dorvetra.migu.xbly.module.ting.a;

public class MusicServiceActions {
    /*service接受的指令*/
    public static class MusicServiceCommands {
        public static final String TOGGLE_PLAYBACK_ACTION = "com.dorvetra.migu.musicservice.action.TOGGLE_PLAYBACK";
        public static final String PLAY_ACTION = "com.dorvetra.migu.musicservice.action.PLAY";
        public static final String PAUSE_ACTION = "com.dorvetra.migu.musicservice.action.PAUSE";
        public static final String STOP_ACTION = "com.dorvetra.migu.musicservice.action.STOP";

        public static final String SKIP_ACTION = "com.dorvetra.migu.musicservice.action.SKIP";
        public static final String REWIND_ACTION = "com.dorvetra.migu.musicservice.action.REWIND";
        public static final String ACTION_SELECTED_ACTION = "com.dorvetra.migu.musicservice.action.ACTION_SELECTED";
        public static final String SHUTDOWN_DELAY_ACTION = "com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY";


    }

}
