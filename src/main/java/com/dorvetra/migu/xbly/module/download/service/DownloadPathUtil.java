package com.dorvetra.migu.xbly.module.download.service;

import com.dorvetra.migu.xbly.config.AppConfig;

/**
 * Where a downloaded file is kept.
 */
public class DownloadPathUtil {
	/**
	 * Plain concatenation, so DOWNLOAD_DIR must end with a separator. For example, "id/a.mp4"
	 * becomes DOWNLOAD_DIR + "id/a.mp4".
	 */
	public static String getFilePath(String fileName) {
		return AppConfig.DOWNLOAD_DIR + fileName;
	}
}
