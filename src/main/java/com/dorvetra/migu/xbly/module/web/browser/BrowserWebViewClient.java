/*
 * Platform WebViewClient that routes navigation, asset requests and page events to the owning
 * BaseWebView. Every URL navigation goes to owner.overrideUrlLoading instead of loading in place,
 * and asset-host requests are served by owner.fetchResponse once the owner is ready. Page start,
 * finish and error events go to the owner's WebCallback, and each finished page also gets the
 * owner's bridge injected.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final  BaseWebView owner;

    BrowserWebViewClient(BaseWebView brokerWebView) {
        owner = brokerWebView;
    }

    /**
     * Returning true for every URL means the WebView never navigates by itself; the owner decides
     * what happens.
     */
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        owner.overrideUrlLoading(webView.getContext(), url);
        return true;
    }

    /**
     * The API 21 form reduces the request to its URL string so both forms share one path.
     */
    @Override // android.webkit.WebViewClient
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // This applies only when the owner is ready and the URL's host is the asset host or one of
        // its subdomains. Everything else uses the default loader.
        if (owner.ready && url != null && isAssetHost(Uri.parse(url).getHost())) {
            return owner.fetchResponse(Uri.parse(url));
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override // android.webkit.WebViewClient
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // This variant matches on the host alone, the same rule as the string variant.
        if (owner.ready && isAssetHost(webResourceRequest.getUrl().getHost())) {
            return owner.fetchResponse(webResourceRequest.getUrl());
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Matches the host exactly or any subdomain; the leading dot in the suffix test keeps a host
     * that only ends with the same letters, without a dot, from matching, and a null host never
     * matches.
     */
    private static boolean isAssetHost(String host) {
        return host != null && (host.equals("cdn-assets.example") || host.endsWith(".cdn-assets.example"));
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (!(owner.callback == null || owner == null)) {
            owner.callback.onPageStarted(owner, url, bitmap);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        if (!(owner.callback == null || owner == null)) {
            owner.callback.onPageFinished(owner, url);
        }
        // Runs on every finished page, after the callback, whether or not a callback is set.
        owner.injectBridge(webView.getContext());
    }

    /**
     * With a callback set, every error goes to it; otherwise only a host lookup failure replaces
     * the page with an inline network message.
     */
    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (owner.callback != null && owner != null) {
            owner.callback.onReceivedError(owner, errorCode, description, failingUrl);
        } else if (errorCode == ERROR_HOST_LOOKUP) {
            owner.loadDataWithBaseUrl(null, "网络连接失败，请检查网络……", "text/html", "utf-8", null);
        }
    }
}
