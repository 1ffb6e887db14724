package com.bribeno.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Reports progress like the system client, for the X5 engine, but shows no full-screen video.
 */
class X5WebChromeClient extends WebChromeClient {
	final BaseWebView owner;
	final Context context;

	X5WebChromeClient(BaseWebView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		owner.onProgress(context, progress);
	}
}
