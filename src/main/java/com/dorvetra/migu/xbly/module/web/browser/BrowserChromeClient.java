/*
 * Platform WebChromeClient that passes page progress to its owning BaseWebView and turns
 * JavaScript alert and confirm calls into two-button app dialogs, whose choice settles the page's
 * pending JsResult; prompt calls are dismissed.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class BrowserChromeClient extends WebChromeClient {
    final BaseWebView owner;

    BrowserChromeClient(BaseWebView brokerWebView) {
        owner = brokerWebView;
    }

    /**
     * The owner is told before the default handling runs.
     */
    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        owner.onProgressChanged(webView.getContext(), newProgress);
        super.onProgressChanged(webView, newProgress);
    }

    /**
     * Without an activity no dialog can be shown, so false hands the alert to the WebView's
     * default handling; true means JsAlertCallback must later settle jsResult.
     */
    @Override // android.webkit.WebChromeClient
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        if (owner.activity == null) {
            return false;
        }
        new CustomDialogBuilder().showWithTwoButtons(owner.activity, "来自彩虹小屋的提示", message, "取消", "确定", new JsAlertCallback(this, jsResult), 2, 1.0f);
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        if (owner.activity == null) {
            return false;
        }
        new CustomDialogBuilder().showWithTwoButtons(owner.activity, "来自彩虹小屋的提示", message, "取消", "确定", new JsConfirmCallback(this, jsResult), 2, 1.0f);
        return true;
    }

    /**
     * Every prompt is cancelled at once with no UI, and returning true keeps the WebView from
     * showing its own.
     */
    @Override // android.webkit.WebChromeClient
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        jsPromptResult.cancel();
        return true;
    }
}
