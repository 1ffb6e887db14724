package com.dorvetra.migu.xbly.module.download.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

/**
 * The service's one listener: keeps the task store and the notification up to date and
 * broadcasts each event to DownloadClient.
 */
class NotificationListener implements DownLoadListener {
	private final DownloadService service;

	NotificationListener(DownloadService service) {
		this.service = service;
	}

	private void send(String action, String taskId, Intent intent) {
		intent.setAction("com.dorvetra.migu.downloadreceiver.action." + action);
		intent.setPackage(service.getPackageName());
		intent.putExtra("taskId", taskId);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}

	@Override
	public void onListChanged() {
		send("LIST", null, new Intent());
	}

	@Override
	public void onCreated(String taskId) {
		send("CREATE", taskId, new Intent());
	}

	@Override
	public void onStateChanged(String taskId, int state) {
		DownloadTask task = service.taskStore.getTask(taskId);
		if (task == null || service.isCancelled(taskId)) {
			return;
		}
		task.setState(state);
		Intent intent = new Intent().putExtra("state", state);
		if (state == 3) {
			intent.putExtra("total", task.getUrls().size());
		} else if (state == 5) {
			service.taskStore.deleteTask(taskId);
		}
		service.taskStore.save();
		send("STATECHANGE", taskId, intent);
		service.updateNotification();
		service.stopIfIdle();
	}

	@Override
	public void onProgress(String taskId, int percent) {
		send("PROGRESS", taskId, new Intent().putExtra("percent", percent));
	}

	@Override
	public void onCountChanged(String taskId, int count, int total) {
		send("COUNT", taskId, new Intent().putExtra("count", count).putExtra("total", total));
	}

	@Override
	public void onError(String taskId, int code) {
		DownloadTask task = service.taskStore.getTask(taskId);
		if (task != null) {
			task.setState(6);
			service.taskStore.save();
		}
		send("ERROR", taskId, new Intent().putExtra("code", code));
		service.updateNotification();
		service.stopIfIdle();
	}

	@Override
	public void onDeleted(String taskId) {
		DownloadTask task = service.taskStore.getTask(taskId);
		if (task != null) {
			service.deleteFiles(task);
			new File(DownloadPathUtil.getFilePath(taskId)).delete();
			service.taskStore.deleteTask(taskId);
			service.taskStore.save();
		}
		send("DELETE", taskId, new Intent());
		service.updateNotification();
		service.stopIfIdle();
	}
}
