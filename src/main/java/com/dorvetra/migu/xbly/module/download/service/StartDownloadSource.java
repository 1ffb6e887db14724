package com.dorvetra.migu.xbly.module.download.service;

import com.dorvetra.migu.xbly.config.AppConfig;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Gives the download folder, made if missing.
 */
class StartDownloadSource implements Callable<File> {
	StartDownloadSource(DownloadClient client) {
	}

	@Override
	public File call() {
		File dir = new File(AppConfig.DOWNLOAD_DIR);
		// The mkdirs result is not checked here; StartDownloadMapper tests isDirectory afterwards.
		dir.mkdirs();
		return dir;
	}
}
