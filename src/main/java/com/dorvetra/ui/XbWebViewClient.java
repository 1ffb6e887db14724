package com.dorvetra.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvetra.util.ExternalLinkUtils;

/**
 * Page events of XbWebView: the progress bar while a page loads, links ending in "#out" open
 * outside, "dorvetra://b/&lt;id&gt;"-style links go to the screen, an error marks the page.
 */
public class XbWebViewClient extends WebViewClient {
	private final XbWebView view;
	private final XbWebView.XbWebViewListener listener;

	public XbWebViewClient(XbWebView view, Activity act, XbWebView.XbWebViewListener listener, ExternalLinkUtils link, String fallbackUrl, String shareImgUrl) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (url.endsWith("#out")) {
			if (listener != null)
				listener.openOutUrl(url.substring(0, url.length() - 4));
			return true;
		}
		if (url.startsWith("dorvetra:")) {
			Uri uri = Uri.parse(url);
			String action = uri.getHost();
			if (listener != null && action != null && action.length() > 0)
				listener.onDorvetraUrl(action.charAt(0), uri.getLastPathSegment());
			return true;
		}
		if (url.startsWith("http://") || url.startsWith("https://"))
			return false;
		if (listener != null)
			listener.openOutUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		view.loadError = false;
		view.pageUrl = url;
		view.mHandler.obtainMessage(XbWebView.MSG_SHOW_PROGRESS).sendToTarget();
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		view.mHandler.obtainMessage(XbWebView.MSG_HIDE_PROGRESS).sendToTarget();
		if (!view.useHistory)
			webView.clearHistory();
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		view.loadError = true;
	}
}
