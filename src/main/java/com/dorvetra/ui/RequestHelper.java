package com.dorvetra.ui;

import android.app.Activity;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;

import java.io.IOException;
import java.util.Map;

/** Makes XbWebView's requests off the main thread and hands each reply to its callback there. */
public class RequestHelper {
	private final XbWebView view;

	private RequestHelper(XbWebView view) {
		this.view = view;
	}

	/**
	 * act is not kept.
	 */
	public static RequestHelper create(XbWebView view, Activity act) {
		return new RequestHelper(view);
	}

	/**
	 * A null map gives an empty array, not null.
	 */
	private static NameValuePair[] pairs(Map<String, String> map) {
		if (map == null)
			return new NameValuePair[0];
		NameValuePair[] pairs = new NameValuePair[map.size()];
		int i = 0;
		for (Map.Entry<String, String> e : map.entrySet())
			pairs[i++] = new NameValuePair(e.getKey(), e.getValue());
		return pairs;
	}

	public void request(final String url, final int method, final Map<String, String> params, final Map<String, String> headers,
			final RequestCallback callback, Object tag, boolean useCache, boolean userRelevance) {
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpClient client = new HttpClient();
				client.setDefaultHeaders(pairs(headers));
				// Any method other than POST is sent as GET.
				final int status = method == HttpClient.HTTP_METHOD_POST ? client.methodPost(url, pairs(params)) : client.methodGet(url, pairs(params));
				String body = null;
				try {
					// body is read only on NET_SUCCESS. Otherwise, or on an IOException, the page
					// gets null along with the status.
					if (status == HttpClient.NET_SUCCESS)
						body = client.responseString();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// client is closed before the reply is posted.
				client.close();
				final String reply = body;
				// The callback loads a URL into the WebView, so it runs on the view's handler.
				view.mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(status, reply);
					}
				});
			}
		});
	}
}
