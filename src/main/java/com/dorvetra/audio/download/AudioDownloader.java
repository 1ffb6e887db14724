package com.dorvetra.audio.download;

import android.content.Context;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.service.download.DownloadRequestInterface;

/**
 * Stores an audio on the shelf and hands it to the downloader, without a screen: the flow of
 * AudioPurchase.
 */
public class AudioDownloader extends AudioPurchase {

	public AudioDownloader(Context context, AudioBean audio, DownloadRequestInterface downloader) {
		super(context, audio, downloader);
	}

	/**
	 * Only runs AudioPurchase's transact with what the constructor received; nothing is shown.
	 */
	public void start() {
		transact();
	}
}
