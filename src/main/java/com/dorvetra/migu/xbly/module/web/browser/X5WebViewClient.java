/*
 * X5 WebViewClient that hands every navigation to the owning BaseWebView and serves asset-host
 * requests through owner.fetchX5Response once the owner is ready. It forwards page start, finish
 * and error events to the owner's WebCallback. After each finished page it injects the owner's
 * bridge, and for a TjDetailActivity host it schedules a resize script a second later.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dorvetra.migu.xbly.module.dynamic.activity.TjDetailActivity;

class X5WebViewClient extends WebViewClient{
    final BaseWebView owner;

    X5WebViewClient(BaseWebView brokerWebView) {
        owner = brokerWebView;
    }

    /**
     * Always true, so X5 never navigates on its own; the owner handles the URL.
     */
    @Override // com.tencent.smtt.sdk.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        owner.overrideUrlLoading(webView.getContext(), url);
        return true;
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Requests go through fetchX5Response only once the owner is ready and the URL's host is
        // the asset host or one of its subdomains.
        if (owner.ready && url != null && isAssetHost(Uri.parse(url).getHost())) {
            return owner.fetchX5Response(Uri.parse(url));
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Same host rule as the string form, applied to the request's Uri.
        if (owner.ready && isAssetHost(webResourceRequest.getUrl().getHost())) {
            return owner.fetchX5Response(webResourceRequest.getUrl());
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Exact host or any dot-separated subdomain; null never matches.
     */
    private static boolean isAssetHost(String host) {
        return host != null && (host.equals("cdn-assets.example") || host.endsWith(".cdn-assets.example"));
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (owner.callback != null) {
            owner.callback.onPageStarted(owner, url, bitmap);
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        if (owner.callback != null) {
            owner.callback.onPageFinished(owner, url);
        }
        // Injected on every finished page, after the callback, even with no callback set.
        owner.injectBridge(webView.getContext());
        // ResizeTask runs on the main looper 1000 ms later and reads the body height at that
        // moment; other activities get no resize.
        if (owner.activity!=null && owner.activity instanceof TjDetailActivity) {
            new Handler(Looper.getMainLooper()).postDelayed(new ResizeTask(X5WebViewClient.this, webView), 1000);
        }
    }

    /**
     * With no callback, only a host lookup failure swaps in an inline network message; other
     * errors get no extra handling.
     */
    @Override // com.tencent.smtt.sdk.WebViewClient
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (owner.callback != null) {
            owner.callback.onReceivedError(owner, errorCode, description, failingUrl);
        } else if (errorCode == ERROR_HOST_LOOKUP) {
            owner.loadDataWithBaseUrl(null, "网络连接失败，请检查网络……", "text/html", "utf-8", null);
        }
    }
}
