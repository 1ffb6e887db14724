package com.bribeno.webview;

import com.dorvetra.common.ShareData;

class ShareRunnable implements Runnable {
	final BaseJsFunction function;
	final ShareData info;

	ShareRunnable(BaseJsFunction function, ShareData info) {
		this.function = function;
		this.info = info;
	}

	@Override
	public void run() {
		// Passes the page's title, description, thumb and page url one by one to the app's share.
		ShareData.share(function.activity, info.getTitle(), info.getDescription(), info.getThumbImgUrl(), info.getWebpageUrl());
	}
}
