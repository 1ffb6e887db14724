package com.dorvetra.migu.xbly.module.download.service;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Hands the new task to the service when there is room for it.
 */
class StartDownloadSubscriber extends Subscriber<Boolean> {
	private final DownloadClient client;
	private final String id;
	private final String urlType;
	private final List<String> fileNames;
	private final String name;

	StartDownloadSubscriber(DownloadClient client, String id, String urlType, List<String> fileNames, String name) {
		this.client = client;
		this.id = id;
		this.urlType = urlType;
		this.fileNames = fileNames;
		this.name = name;
	}

	@Override
	public void onNext(Boolean ready) {
		// fileNames become the task's addresses; false means no room and only shows a toast.
		if (ready) {
			client.addTask(new DownloadTask(id, name, urlType, fileNames));
		} else {
			ToastUtils.show(client.getContext(), client.getContext().getString(R.string.noSpace));
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		// Reached when making or checking the download folder throws, so no task is added.
		ToastUtils.show(client.getContext(), client.getContext().getString(R.string.sd_available));
	}
}
