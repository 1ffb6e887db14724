package com.dorvetra.migu.xbly.module.download.service;

/**
 * Told of each state change of a task, with the task's resource type.
 */
public interface DownloadCallback {
	/**
	 * type is the task's resource type, as given by DownloadTask.getType.
	 */
	void onStateChanged(String taskId, String type, int state);
}
