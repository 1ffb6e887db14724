/*
 * Adds this module's theme colours, three server endpoint URLs and the audio file location to the
 * inherited constants. The URLs reuse the parent's SERVER_URL_PREFIX and the audio folder reuses
 * its ROOT_DIRECTORY.
 */
package com.dorvetra.park.common;

public class Constant extends com.dorvetra.common.Constant {

	/**
	 * Colours are packed ARGB ints; the leading 0xff alpha byte makes them fully opaque.
	 */
	public static class PARKCOLOR{
		
		/**
		 * 风格颜色
		 */
		public static final int COLOR_PARK_STYLE = 0xff7bb657;
		
		
		/*
		 * 标题背景
		 */
		public static final int COLOR_TITLE_BG = 0xff9ad36a;
		
	}
	
	/**
	 * 连接的服务器地址
	 */
	public static final String SERVER_PARK_LISTUSERRECOMMENDS_URL			= SERVER_URL_PREFIX + "v2/getAllLikes.do";
	
	public static final String SERVER_PARK_GETSUBERMUTILINTEL_URL			= SERVER_URL_PREFIX + "v2/getSuberMutilIntel.do";
	
	public static final String SERVER_PARK_HOTKEYS_URL			= SERVER_URL_PREFIX + "v2/hotKeys.do";

	public static class AUDIOFILE{
		/**
		 * The trailing slash lets a file name be appended directly.
		 */
		public static final String FILE_AUDIO_DIR = ROOT_DIRECTORY + "cd_audio/";
		public static final String FILE_AUDIO_SUFFIX = ".mp4";
	}
	
}
