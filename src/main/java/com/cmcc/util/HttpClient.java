package com.cmcc.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a form on a worker thread; the handler gets (what, response text), or 9999 when the network fails. */
public class HttpClient {
	/**
	 * Returns at once. The handler gets the message on its own looper's thread.
	 */
	public static void post(final String body, final String url, final int what, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					// The body is sent as given, so the caller must URL-encode it.
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = c.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					// getInputStream throws for status 400 and up, so an error status also ends in
					// 9999.
					try (InputStream in = c.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
					}
					handler.obtainMessage(what, bo.toString("UTF-8")).sendToTarget();
				} catch (Exception e) {
					// 9999 carries no text. A caller's own what must not be 9999.
					handler.sendEmptyMessage(9999);
				}
			}
		}.start();
	}
}
