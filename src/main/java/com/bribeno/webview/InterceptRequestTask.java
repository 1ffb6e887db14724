package com.bribeno.webview;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.concurrent.Callable;

/**
 * Computes an X5 response for one uri so the work can run as a Callable.
 */
class InterceptRequestTask implements Callable<WebResourceResponse> {
	final BaseWebView owner;
	final Uri uri;

	InterceptRequestTask(BaseWebView owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public WebResourceResponse call() {
		return owner.interceptLocalRequest(uri);
	}
}
