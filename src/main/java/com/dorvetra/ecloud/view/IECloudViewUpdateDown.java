/*
 * Receiver for download events keyed by OrId: task creation, integer progress and state changes.
 */
package com.dorvetra.ecloud.view;

public interface IECloudViewUpdateDown {
	public void onCreateDownloadTask(String OrId);
	public void updateProgress(String OrId,int progress);
	public void updateView(String OrId,int state);
}
