/*
 * Adds a single audio item to the local shelf if it is not already there, then queues its
 * download. The database helper comes from the shared Manager instance at construction.
 */
package com.dorvetra.audio.helper;

import android.content.Context;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.Manager;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.DownloadRequestInterface;

public class AudioPurchase {

	public Context context;
	private DatabaseHelper dataHelper;
	private DownloadRequestInterface downloader;
	public AudioBean audio;
	
	public AudioPurchase(Context context, AudioBean audio, DownloadRequestInterface downloader)
	{
		this.context = context;
		this.audio = audio;
		this.downloader = downloader;
		dataHelper=Manager.getInstance().getDatabaseHelper();
	}
	
	public void transact()
	{
		// The || short-circuits, so an item already held locally skips the insert and goes
		// straight to the download request. The toast appears only when both the lookup and the
		// insert fail.
		if (dataHelper.hasLocalAudio(audio.getOrid(),audio.getResType()) || dataHelper.insertShelfAudio(audio)) {
			downloader.requestDownload(audio.getOrid(), audio.getName(), audio.getDownUrl(),audio.getDownTaskType());
		} else if (context != null)
			Toast.makeText(context, "数据库插入失败", Toast.LENGTH_SHORT).show();
	}
}
