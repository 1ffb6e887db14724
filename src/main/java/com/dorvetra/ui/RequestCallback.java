package com.dorvetra.ui;

import org.json.JSONObject;

/** Hands a request's reply (null when it failed) to the page's callback function. */
public class RequestCallback {
	private final XbWebView view;
	private final RequestInfo info;

	public RequestCallback(XbWebView view, RequestInfo info) {
		this.view = view;
		this.info = info;
	}

	public void onResult(int status, String body) {
		// With no callback name, nothing is called. body is JSON-quoted so it arrives as one
		// string literal, and a null body passes null.
		if (info.callback != null)
			view.webView.loadUrl("javascript:" + info.callback + "(" + status + "," + (body == null ? "null" : JSONObject.quote(body)) + ")");
	}
}
