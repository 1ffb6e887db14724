package com.dorvetra.service.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.park.activity.UpdateAct;
import com.dorvetra.park.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the new package for UpdateAct, showing the percentage, and tells the screen's handler
 * STATUS_OK with the apk file or STATUS_DOWNLOAD_FAILED.
 */
public class UpdateDownloadTask extends AsyncTask<String, Integer, File> {
	public static boolean isDownloadStart = false;

	private final Activity activity;
	private final RelativeLayout progressTrack;
	private final TextView messageView;
	private final Handler handler;

	public UpdateDownloadTask(Activity activity, RelativeLayout progressTrack, TextView messageView, Handler handler) {
		this.activity = activity;
		this.progressTrack = progressTrack;
		this.messageView = messageView;
		this.handler = handler;
	}

	@Override
	protected File doInBackground(String... urls) {
		isDownloadStart = true;
		File apk = new File(activity.getCacheDir(), "update.apk");
		try {
			HttpURLConnection conn = HttpClient.getConnection(urls[0]);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1 && !isCancelled()) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0)
					publishProgress((int) (done * 100 / total));
			}
			out.close();
			in.close();
			conn.disconnect();
			return isCancelled() ? null : apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		messageView.setText(values[0] + "%");
		if (progressTrack.getParent() instanceof android.view.View) {
			int width = ((android.view.View) progressTrack.getParent()).getWidth();
			progressTrack.getLayoutParams().width = width * values[0] / 100;
			progressTrack.requestLayout();
		}
	}

	@Override
	protected void onPostExecute(File file) {
		isDownloadStart = false;
		if (file != null)
			handler.obtainMessage(UpdateAct.STATUS_OK, file).sendToTarget();
		else
			handler.obtainMessage(UpdateAct.STATUS_DOWNLOAD_FAILED).sendToTarget();
	}

	public static void installApk(File file, Context context) {
		if (file == null || !file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(context, "com.dorvetra.migu.update", file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
