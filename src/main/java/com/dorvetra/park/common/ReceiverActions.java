/*
 * Broadcast action strings and intent extra keys shared by senders and receivers. A receiver's
 * filter matches only when it uses the identical string. The top-level pairs cover collect and
 * recommend and their cancellation. AudioPlayActions covers collection-state updates,
 * music-service lifecycle events and player state changes, and ExtraNames holds the keys for
 * values carried in those intents.
 */
package com.dorvetra.park.common;

public class ReceiverActions {

	public static final String ACTION_COLLECT = "com.dorvetra.park.commom.Actions.ACTION_COLLECT";
	public static final String ACTION_COLLECT_CANCEL = "com.dorvetra.park.commom.Actions.ACTION_COLLECT_CANCEL";

    public static final String ACTION_RECOMMEND = "com.dorvetra.park.commom.Actions.ACTION_RECOMMEND";
    public static final String ACTION_RECOMMEND_CANCEL = "com.dorvetra.park.commom.Actions.ACTION_RECOMMEND_CANCEL";
	
	public static class AudioPlayActions
	{
		/**
		 * 专辑收藏状态改变的广播
		 */
		public static final String ACTION_MAINDATA_ALBUMCOLLECTIDS_UPDATE      = "com.dorvetra.ting.maindate.action.ALBUMCOLLECTIDS_UPDATE" ;
		/**
		 * 音频收藏状态改变的广播
		 */
		public static final String ACTION_MAINDATA_AUDIOCOLLECTIDS_UPDATE      = "com.dorvetra.ting.maindate.action.AUDIOCOLLECTIDS_UPDATE" ;

        public static final String ACTION_MUSICSERVICE_START 			= "com.dorvetra.migu.musicservice.action.START" ;

        /**
         * These STOP and PAUSE strings are identical to
         * ServiceActions.AudioPlayActions.ACTION_STOP and ACTION_PAUSE, so a filter registered for
         * one also matches the other.
         */
        public static final String ACTION_MUSICSERVICE_STOP 			= "com.dorvetra.migu.musicservice.action.STOP" ;
        public static final String ACTION_MUSICSERVICE_PAUSE 			= "com.dorvetra.migu.musicservice.action.PAUSE" ;

        /**
         * There is one broadcast per player state, so a listener registers for each state it
         * needs.
         */
        public static final String ACTION_PLAYER_RETRIEVING = "com.dorvetra.ting.play.musicplayer.action.RETRIEVING" ;
        public static final String ACTION_PLAYER_PAUSED 	= "com.dorvetra.ting.play.musicplayer.action.PAUSED" ;
        public static final String ACTION_PLAYER_PREPARING 	= "com.dorvetra.ting.play.musicplayer.action.PREPARING" ;
        public static final String ACTION_PLAYER_STOPPED 	= "com.dorvetra.ting.play.musicplayer.action.STOPPED" ;
        public static final String ACTION_PLAYER_PLAYING 	= "com.dorvetra.ting.play.musicplayer.action.PLAYING" ;
        public static final String ACTION_PLAYER_COMPLETION	= "com.dorvetra.ting.play.musicplayer.action.COMPLETION" ;

        public static final String ACTION_RETRIEVER_SELECTED_CHANGE	= "com.dorvetra.ting.play.cditem.action.change" ;
	}
	
	
	public static class ExtraNames
	{
        /**
         * Keys must match exactly between putExtra and the corresponding get call, or the lookup
         * finds nothing.
         */
        public static final String ORID           	= "orid";

        /**
         * 资源类型
         */
        public static final String XBRESOURCETYPE   = "resType";
	}
}
