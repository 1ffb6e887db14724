package com.dorvetra.migu.xbly.module.download.service;

import java.io.File;

import rx.functions.Func1;

/**
 * Whether the download folder can take files.
 */
class StartDownloadMapper implements Func1<File, Boolean> {
	private final DownloadClient client;

	StartDownloadMapper(DownloadClient client) {
		this.client = client;
	}

	@Override
	public Boolean call(File dir) {
		return dir.isDirectory() && dir.getUsableSpace() > 0;
	}
}
