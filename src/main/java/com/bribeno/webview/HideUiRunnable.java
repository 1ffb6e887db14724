package com.bribeno.webview;

/**
 * Wraps hideSystemUi so it can be posted or delayed as a Runnable.
 */
class HideUiRunnable implements Runnable {
	final BaseWebView owner;

	HideUiRunnable(BaseWebView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hideSystemUi();
	}
}
