package com.dorvetra.migu.xbly.module.download.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Fetches the files of one task in turn, from the first one not yet done, and reports to the
 * listener. Error codes: 1 bad address, 2 network, 3 remote file, 4 local file.
 */
public class DownloadWorker implements Runnable {
	private final DownloadTask task;
	private final DownLoadListener listener;
	private volatile boolean cancelled;

	public DownloadWorker(DownloadTask task, DownLoadListener listener) {
		this.task = task;
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		List<String> urls = task.getUrls();
		List<String> paths = task.getFilePaths();
		listener.onStateChanged(task.getId(), 3);
		// Starts at doneCount, so files already finished in an earlier run are not fetched again.
		for (int i = task.getDoneCount(); i < urls.size(); i++) {
			if (cancelled) {
				return;
			}
			// Checked again after the fetch, so a cancel during a file reports nothing, not even
			// an error.
			int code = fetch(urls.get(i), new File(DownloadPathUtil.getFilePath(paths.get(i))));
			if (cancelled) {
				return;
			}
			if (code != 0) {
				listener.onError(task.getId(), code);
				return;
			}
			// Advanced only after a file succeeds, so a failed file is fetched again from its
			// start next time.
			task.setDoneCount(i + 1);
			listener.onCountChanged(task.getId(), i + 1, urls.size());
		}
		listener.onStateChanged(task.getId(), 5);
	}

	private int fetch(String address, File file) {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
		} catch (MalformedURLException | ClassCastException e) {
			return 1;
		} catch (IOException e) {
			return 2;
		}
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 3;
			}
			// This is -1 when the server gives no length; then no progress is reported.
			int total = connection.getContentLength();
			task.setTotalSize(total);
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int done = 0;
				// A cancel stops the copy between reads, and run then drops the result.
				for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
					try {
						out.write(buffer, 0, n);
					} catch (IOException e) {
						return 4;
					}
					done += n;
					task.setDoneSize(done);
					if (total > 0) {
						// 100L keeps the product in long. For example, 30,000,000 bytes times 100
						// would overflow int; out of 60,000,000 bytes it gives 50.
						listener.onProgress(task.getId(), (int) (done * 100L / total));
					}
				}
			}
			return 0;
		} catch (IOException e) {
			return 2;
		} finally {
			// Runs on every path once the connection exists, including the early returns.
			connection.disconnect();
		}
	}
}
