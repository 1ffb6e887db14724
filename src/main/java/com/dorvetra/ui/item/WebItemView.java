/*
 * Shows the item's URL in a WebView sized to the item bounds, with JavaScript on and followed
 * links opened in the same view. The page loads in the constructor but stays invisible until
 * afterEnter. On leaving or unloading, the cache is cleared and about:blank is loaded, which
 * beforeEnter detects so it can reload the URL.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.WebViewItem;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.ui.page.BasePageView;

@SuppressLint("ViewConstructor")
public class WebItemView extends BaseItemView {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	public WebItemView(Context context, BasePageView page, BaseItem baseItem, DisplayHelper displayHelp) {
		super(context, page, baseItem, displayHelp);
		
		setmIntercept(false);
		
		mWebView = new WebView(context);
		mWebView.layout(0, 0, boundW,boundH);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL here keeps navigation inside this WebView.
				return true;
			}
		});
		mWebView.loadUrl(((WebViewItem) baseItem).getUrl());
		addView(mWebView);
		
		// Hidden until afterEnter, even though loading has already begun.
		mWebView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void beforeEnter() {
		super.beforeEnter();
		// Coming back to a page that afterLeave blanked loads the item's page again.
		if ("about:blank".equals(mWebView.getUrl()))
			mWebView.loadUrl(((WebViewItem) baseItem).getUrl());
	}
	
	@Override
	public void afterEnter() {
		mWebView.setVisibility(View.VISIBLE);
		super.afterEnter();
	}
	
	@Override
	public void beforeLeave() {
		super.beforeLeave();
		mWebView.clearCache(true);
	}
	
	@Override
	public void afterLeave() {
		mWebView.clearCache(true);
		// Loading a blank page drops the previous content; beforeEnter checks for this URL to
		// reload.
		mWebView.loadUrl("about:blank");
		super.afterLeave();
	}
	
	@Override
	public void unload() {
		mWebView.clearCache(true);
		mWebView.loadUrl("about:blank");
		super.unload();
	}

}
