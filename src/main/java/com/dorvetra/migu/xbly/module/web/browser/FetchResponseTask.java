/*
 * Looks up or fills the disk cache for one system WebView request and wraps the file through the
 * owner's buildResponse. The owner's prepareCacheFile creates the directories and empty file
 * before the download. It returns null when the path is rejected, the download fails or the file
 * cannot be opened.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.dorvetra.migu.xbly.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

	/**
	 * Runs on BaseWebView's pool for system WebView requests; mirrors loadX5Response, downloading
	 * from the original scheme as it does.
	 */
	class FetchResponseTask implements Callable<WebResourceResponse> 
	{
		Uri uri;
		BaseWebView owner;
		
		FetchResponseTask(BaseWebView owner, Uri uri) 
		{
			this.uri = uri;
			this.owner = owner;
		}

		@Override
		public WebResourceResponse call() throws Exception {
			
			return this.fetch();
		}
		
		/**
		 * Declared to throw Exception, so an unexpected download error surfaces from Future.get as
		 * an ExecutionException, which fetchResponse turns into null.
		 */
		public WebResourceResponse fetch() throws Exception {
			String url = uri.toString();
			if (leavesCacheDir(uri)) {
				return null;
			}
			String finalUrl = BaseWebView.baseUrl + File.separator + uri.getHost() + uri.getPath()
					+ (uri.getQuery() == null ? "" : Uri.encode("?" + uri.getQuery()));
			File csFile = new File(finalUrl);
			if (!csFile.exists()) {
				// 如果资源文件不存在
				//新建目录
				owner.prepareCacheFile(uri, csFile);
				// 从网络获取文件并缓存到本地
				if (FileUtils.downloadFileFromUrl(url, finalUrl)) {
					// 如果下载文件正常
					try {
						return owner.buildResponse(csFile, url);
					} catch (FileNotFoundException e) {
					}
				} else {
					// 如果下载文件出错则删除无效缓存文件
					csFile.delete();
				}
			} else {
				try {
					return owner.buildResponse(csFile, url);
				} catch (FileNotFoundException e) {
				}
			}
			return null;
		}
		
		/**
		 * Own copy of the check, since BaseWebView's version is private.
		 */
		private static boolean leavesCacheDir(Uri uri) {
			for (String seg : uri.getPathSegments()) {
				if ("..".equals(seg) || seg.contains("/") || seg.contains("\\")) {
					return true;
				}
			}
			return false;
		}
		
	}
