/*
 * Action strings for intents sent to two playback services, one per nested class. The service
 * matches on the string, not on the field name; ACTION_NEXT carries SKIP and ACTION_PREV carries
 * REWIND.
 */
package com.dorvetra.park.common;

public class ServiceActions {
	
	public static class AudioPlayActions
	{
		/**
		 * 开始播放
		 */
		public static final String ACTION_PLAY = "com.dorvetra.migu.musicservice.action.PLAY";

		/**
		 * 暂停播放
		 */
		public static final String ACTION_PAUSE 				= "com.dorvetra.migu.musicservice.action.PAUSE";
		/**
		 * 停止播放
		 */
		public static final String ACTION_STOP 					= "com.dorvetra.migu.musicservice.action.STOP";
		/**
		 * 播放下一首
		 */
		public static final String ACTION_NEXT 					= "com.dorvetra.migu.musicservice.action.SKIP";
		/**
		 * 播放上一首
		 */
		public static final String ACTION_PREV 					= "com.dorvetra.migu.musicservice.action.REWIND";
		/**
		 * 切换播放-暂停状态
		 */
		public static final String ACTION_TOGGLE_PLAYBACK 		= "com.dorvetra.migu.musicservice.action.TOGGLE_PLAYBACK";

		public static final String ACTION_SHUTDOWN_DELAY= "com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY";
		public static final String ACTION_SELECTED 		= "com.dorvetra.migu.musicservice.action.ACTION_SELECTED";
	}
	
	/**
	 * These actions use a different path segment from AudioPlayActions, so intents for the two
	 * services never share a string.
	 */
	public static class HuibenAudioActions
	{
		/**
		 * 开始播放
		 */
		public static final String ACTION_PLAY = "com.dorvetra.migu.huibenservice.action.PLAY";

		/**
		 * 暂停播放
		 */
		public static final String ACTION_PAUSE 				= "com.dorvetra.migu.huibenservice.action.PAUSE";
		/**
		 * 停止播放
		 */
		public static final String ACTION_STOP 					= "com.dorvetra.migu.huibenservice.action.STOP";
		
		/**
		 * Unlike its siblings, this action repeats the ACTION_ prefix inside its string value.
		 */
		public static final String ACTION_PLAYURL = "com.dorvetra.migu.huibenservice.action.ACTION_PLAYURL";
	}
	
	public static class DownLoadActions
	{
		
	}
}
