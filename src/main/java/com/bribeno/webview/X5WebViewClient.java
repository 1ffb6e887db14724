package com.bribeno.webview;

import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** X5 page client: links go to the owner's router, asset requests through its cache. */
class X5WebViewClient extends WebViewClient {
	final BaseWebView owner;
	final Context context;

	X5WebViewClient(BaseWebView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.handleUrl(context, url);
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		if (host != null && (host.equals("cdn-assets.example") || host.endsWith(".cdn-assets.example"))) {
			return owner.interceptRequest(Uri.parse(url));
		}
		return super.shouldInterceptRequest(view, url);
	}
}
