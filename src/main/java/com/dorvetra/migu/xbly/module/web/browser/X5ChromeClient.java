/*
 * X5 counterpart of the platform chrome client. It reports progress to the owning BaseWebView and
 * shows JavaScript alert and confirm through two-button app dialogs settled by X5 callbacks. It
 * cancels every prompt and leaves geolocation prompts to the X5 default.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class X5ChromeClient extends WebChromeClient {
    final BaseWebView owner;

    X5ChromeClient(BaseWebView brokerWebView) {
        owner = brokerWebView;
    }

    /**
     * Owner first, then the default handling.
     */
    @Override // com.tencent.smtt.sdk.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        owner.onProgressChanged(webView.getContext(), newProgress);
        super.onProgressChanged(webView, newProgress);
    }

    /**
     * A null activity returns false so X5 handles the alert itself; otherwise true commits to
     * settling jsResult through X5JsAlertCallback.
     */
    @Override // com.tencent.smtt.sdk.WebChromeClient
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        if (owner.activity == null) {
            return false;
        }
        new CustomDialogBuilder().showWithTwoButtons(owner.activity, "来自彩虹小屋的提示", message, "取消", "确定", new X5JsAlertCallback(this, jsResult), 2, 1.0f);
        return true;
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        if (owner.activity == null) {
            return false;
        }
        new CustomDialogBuilder().showWithTwoButtons(owner.activity, "来自彩虹小屋的提示", message, "取消", "确定", new X5JsConfirmCallback(this, jsResult), 2, 1.0f);
        return true;
    }

    /**
     * Only delegates, so the permission outcome is whatever the X5 base class does.
     */
    @Override // com.tencent.smtt.sdk.WebChromeClient
    public void onGeolocationPermissionsShowPrompt(String origin,  GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * The prompt is cancelled without any UI; true stops X5 from showing its own.
     */
    @Override // com.tencent.smtt.sdk.WebChromeClient
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        jsPromptResult.cancel();
        return true;
    }
}
