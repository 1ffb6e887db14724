/*
 * Asks for one download by id, name, source and task type.
 */
package com.dorvetra.service.download;

public interface DownloadRequestInterface {
	void requestDownload(String taskId,String taskName,String zipname,int taskType);
}
