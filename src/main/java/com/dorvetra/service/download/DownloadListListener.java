/*
 * Receives the current task count from the download client.
 */
package com.dorvetra.service.download;

public interface DownloadListListener {
	void updateDownloadListCount(int count);
}
