package com.dorvetra.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Page title and file chooser of XbWebView: the chosen file comes back to the screen's
 * onActivityResult (request code 11), which answers the web view's upload callback.
 */
public class XbWebChromeClient extends WebChromeClient {
	private final XbWebView view;
	private final Activity currentAct;

	public XbWebChromeClient(XbWebView view, Activity act, Activity currentAct) {
		this.view = view;
		this.currentAct = currentAct;
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		// The page's title replaces the bar's title only when usePageTitle is set.
		if (view.usePageTitle)
			view.titleBar.setTitle(title);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
		// Kept on the view so the screen's onActivityResult can hand the chosen file back through
		// it.
		view.uploadMessageArray = callback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		currentAct.startActivityForResult(Intent.createChooser(i, "File Browser"), 11);
		// true tells the WebView that this client shows the chooser and will answer the callback.
		return true;
	}
}
