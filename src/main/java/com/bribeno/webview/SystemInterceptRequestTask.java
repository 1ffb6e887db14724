package com.bribeno.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.dorvetra.common.FileDownloader;

import java.io.File;
import java.util.concurrent.Callable;

/** Serves a request from the web cache, downloading it there first when missing. */
class SystemInterceptRequestTask implements Callable<WebResourceResponse> {
	final BaseWebView owner;
	final Uri uri;

	SystemInterceptRequestTask(BaseWebView owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public WebResourceResponse call() throws Exception {
		String url = uri.toString();
		// Named as in BaseWebView.interceptLocalRequest: host, path and the encoded query.
		File f = new File(BaseWebView.CACHE_DIR + File.separator + uri.getHost() + uri.getPath()
				+ (uri.getQuery() == null ? "" : Uri.encode("?" + uri.getQuery())));
		if (!f.exists()) {
			owner.prepareCacheFile(uri, f);
			if (!FileDownloader.download(url, f.getPath())) {
				f.delete();
				return null;
			}
		}
		return owner.buildSystemResponse(f, url);
	}
}
