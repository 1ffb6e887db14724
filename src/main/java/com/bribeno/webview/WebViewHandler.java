package com.bribeno.webview;

/** What a screen hears from its web view. */
public interface WebViewHandler {
	/**
	 * Does nothing by default, so a screen overrides it only when it needs progress.
	 */
	default void onProgressChanged(SuperWebView view, int progress) {
	}
}
