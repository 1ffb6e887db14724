/*
 * Forwards X5 title events to WebCallback, passing the owning BaseWebView instead of the engine
 * view; with no callback the title is dropped.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.sdk.WebView;

	class TitleCallbackAdapter implements com.just.agentwebX5.ChromeClientCallbackManager.ReceivedTitleCallback {
		final BaseWebView owner;
		final WebCallback callback;
		
		TitleCallbackAdapter(BaseWebView owner, WebCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (callback != null) {
				callback.onReceivedTitle(owner, title);
			}
		}
    	
    }
