package com.dorvetra.park.common;

/**
 * 本地文件目录与运行模式
 */
public class DirectoryConstants {
	/** 已下载的书 */
	public static final String ORF_DIR = Constant.BOOK_SHELF_PATH;
	/** 旧版本的书目录 */
	public static final String ORF_LEGACY_DIR = Constant.OLD_ROOT_DIRECTORY;
	/** 下载中的临时文件 */
	public static final String DOWNLOAD_DIR = com.dorvetra.common.AppConfig.cacheFilePath;
	/**
	 * Same path as Constant.CACHE_PATH under a second name.
	 */
	public static final String cachePath = Constant.CACHE_PATH;
	/** 1：点击已下载的书不在本地打开 */
	public static final int localOpenMode = 0;
	/** 首页请求使用固定时间戳 */
	public static final boolean useFixedTime = false;

	public static class MediaPaths {
		public static final String AUDIO_DIR = Constant.AUDIOFILE.FILE_AUDIO_DIR;
		/**
		 * Video files share the audio directory, so all three names give the same path.
		 */
		public static final String MP4_DIR = AUDIO_DIR;
		public static final String audioDir = AUDIO_DIR;
	}

	/** 简化模式：隐藏搜索 */
	public static boolean isSimpleMode() {
		// Always false here, so search is never hidden.
		return false;
	}
}
