/*
 * Callbacks a download view receives: task creation, list refresh, and per-task state, progress,
 * error and deletion events.
 */
package com.dorvetra.service.download;

public interface ViewDownloadListener
{
	public void onCreateDownloadTask(String taskId);
	public void onList();
	public void onState(String taskId, int state);
	public void onProgress(String taskId, int progress);
	public void onError(String taskId, int error);
	public void onDelete(String taskId);
}
