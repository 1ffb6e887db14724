package com.dorvetra.migu.xbly.module.download.service;

/**
 * Hears what happens to the download tasks. States: 1 added, 2 starting, 3 downloading, 4 paused,
 * 5 finished, 6 failed.
 */
public interface DownLoadListener {
	void onListChanged();

	void onCreated(String taskId);

	/**
	 * DownloadWorker sends 3 when it starts and 5 once every file is fetched.
	 */
	void onStateChanged(String taskId, int state);

	void onProgress(String taskId, int percent);

	void onCountChanged(String taskId, int count, int total);

	void onError(String taskId, int code);

	void onDeleted(String taskId);
}
