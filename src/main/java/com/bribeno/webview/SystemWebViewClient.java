package com.bribeno.webview;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** System page client: links go to the owner's router, asset requests through its cache. */
class SystemWebViewClient extends WebViewClient {
	final BaseWebView owner;
	final Context context;

	SystemWebViewClient(BaseWebView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.handleUrl(context, url);
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return shouldOverrideUrlLoading(view, request.getUrl().toString());
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		String host = request.getUrl().getHost();
		if (host != null && (host.equals("cdn-assets.example") || host.endsWith(".cdn-assets.example"))) {
			return owner.interceptSystemRequest(request.getUrl());
		}
		return super.shouldInterceptRequest(view, request);
	}
}
