package com.dorvetra.migu.xbly.module.download.service;

import java.io.File;

import rx.functions.Func1;

/**
 * Whether the download folder can take files.
 */
class StartDownloadMapper implements Func1<File, Boolean> {
	StartDownloadMapper(DownloadClient client) {
	}

	@Override
	public Boolean call(File dir) {
		// False when the folder is missing or its volume has zero usable bytes.
		return dir.isDirectory() && dir.getUsableSpace() > 0;
	}
}
