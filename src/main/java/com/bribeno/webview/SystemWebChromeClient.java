package com.bribeno.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Reports progress (the bridge script goes in past 25%) and shows full-screen video. */
class SystemWebChromeClient extends WebChromeClient {
	final BaseWebView owner;
	final Context context;

	SystemWebChromeClient(BaseWebView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The owner gets the context rather than the view; progress runs from 0 to 100.
		owner.onProgress(context, progress);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// The owner keeps the view and callback, and onHideCustomView undoes this.
		owner.showCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		owner.hideCustomView();
	}
}
