package com.dorvetra.migu.xbly.module.download.service;

/**
 * What the download service and its client both offer.
 */
public interface DownloadController {
	void onServiceReady();

	/**
	 * A task is handed over whole, then addressed by its id.
	 */
	void addTask(DownloadTask item);

	void removeTask(String id);

	void startTask(String id);

	void pauseTask(String id);

	void onTasksChanged();

	void onTasksRefreshed();
}
