/*
 * Wraps exactly one web engine, the X5 WebView or the platform WebView, chosen once at
 * construction, and forwards a single API to whichever exists by testing useX5Core. Only one of
 * x5WebView and systemWebView is non-null. The typed client, chrome-client and download-listener
 * setters skip that test, so callers need the overload that matches the engine. loadUrl and
 * reloadPage sync stored cookies before navigating: the X5 path uses syncCookies below, the
 * platform path ViewUtils.syncCookies. A few methods return null on one engine.
 */
package com.bribeno.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.dorvetra.common.Constant;
import com.dorvetra.util.Logger;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.util.HashSet;
import java.util.Set;

public class SuperWebView extends FrameLayout {
    /**
     * Set only when useX5Core is true; otherwise null.
     */
    public WebView x5WebView;
    /**
     * Set only when useX5Core is false; otherwise null.
     */
    public android.webkit.WebView systemWebView;
    /**
     * Decided in initWebViews and read by every forwarding method; changing it after construction
     * would send calls to the null engine.
     */
    public boolean useX5Core = false;


    public SuperWebView(Context context) {
        super(context);
        initWebViews(context);
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebViews(context);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initWebViews(Context context) {

        // X5 is chosen on API 19 or lower, or when the manufacturer string contains either listed
        // name in a case-sensitive substring test. A device on API 28 from any other maker, for
        // example, gets the platform engine.
        if (Build.VERSION.SDK_INT <= 19 || Build.MANUFACTURER.contains("Xiaomi")
                || Build.MANUFACTURER.contains("HUAWEI")) {
            useX5Core = true;
        }

        if (useX5Core) {
        	x5WebView = new WebView(context);

            // Video parameters for the X5 extension.
            Bundle p = new Bundle();
            p.putBoolean("standardFullScreen", false);
            p.putBoolean("supportLiteWnd", false);
            p.putInt("DefaultVideoScreen", 1);
            // When the extension getter returns null, the video parameters are skipped without
            // notice.
            if (x5WebView.getX5WebViewExtension() != null) {
                x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", p);
            }
            // The chosen engine is the sole child and fills the wrapper.
            this.addView(x5WebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
        	systemWebView = new android.webkit.WebView(context);
            this.addView(systemWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Lifecycle calls reach only the active engine and act on this view alone, unlike pauseTimers.
     */
    public void resume() {

        if (useX5Core) {
            x5WebView.onResume();
        } else {
            systemWebView.onResume();
        }
    }

    public void pause() {

        if (useX5Core) {
            x5WebView.onPause();
        } else {
            systemWebView.onPause();
        }
    }

    public void setHorizontalScrollbarOverlay(boolean flag) {

        if (useX5Core) {
            x5WebView.setHorizontalScrollbarOverlay(flag);
        } else {
            systemWebView.setHorizontalScrollbarOverlay(flag);
        }
    }

    public void setVerticalScrollbarOverlay(boolean flag) {

        if (useX5Core) {
            x5WebView.setVerticalScrollbarOverlay(flag);
        } else {
            systemWebView.setVerticalScrollbarOverlay(flag);
        }
    }

    public boolean isHorizontalScrollbarOverlay() {

        return useX5Core ? x5WebView.overlayHorizontalScrollbar() : systemWebView.overlayHorizontalScrollbar();
    }

    public boolean isVerticalScrollbarOverlay() {

        return useX5Core ? x5WebView.overlayVerticalScrollbar() : systemWebView.overlayVerticalScrollbar();
    }

    public void savePassword(String host, String username, String password) {

        if (useX5Core) {
            x5WebView.savePassword(host, username, password);
        } else {
            systemWebView.savePassword(host, username, password);
        }
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

        if (useX5Core) {
            x5WebView.setHttpAuthUsernamePassword(host, realm, username, password);
        } else {
            systemWebView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    public String[] getHttpAuthCredentials(String host, String realm) {

        // The X5 branch never returns stored credentials, so callers get null on that engine; the
        // platform call also returns null when nothing is stored.
        return useX5Core ? null :// TBS doesn't support
                systemWebView.getHttpAuthUsernamePassword(host, realm);
    }

    /**
     * After destroy the engine must not be used again; the child stays attached, and this class
     * has no way to build a new engine.
     */
    public void destroyWebView() {

        if (useX5Core) {
            x5WebView.destroy();
        } else {
            systemWebView.destroy();
        }
    }

    public static void initCore(){}

    public static void releaseCore(){}

    /**
     * Cookies for the app's own server are written before the load so the first request carries
     * them; both paths use the application context, not this view's.
     */
    public void loadUrl(String url) {
        if (useX5Core) {
            syncCookies(XbApplication.getAppContext(),url);
            x5WebView.loadUrl(url);
        } else {
            ViewUtils.syncCookies(XbApplication.getAppContext(),url);
            systemWebView.loadUrl(url);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        if (useX5Core) {
            x5WebView.loadData(data, mimeType, encoding);
        } else {
            systemWebView.loadData(data, mimeType, encoding);
        }
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

        if (useX5Core) {
            x5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else {
            systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void stopLoading() {

        if (useX5Core) {
            x5WebView.stopLoading();
        } else {
            systemWebView.stopLoading();
        }
    }

    public void reloadPage() {
        if (useX5Core) {
            // getUrl can be null before any page loads; the X5 syncCookies returns early on a null
            // URL.
            syncCookies(XbApplication.getAppContext(),x5WebView.getUrl());
            x5WebView.reload();
        } else {
            ViewUtils.syncCookies(XbApplication.getAppContext(),systemWebView.getUrl());
            systemWebView.reload();
        }
    }

    public boolean canGoBack() {

        return useX5Core ? x5WebView.canGoBack() : systemWebView.canGoBack();
    }

    public void goBack() {

        if (useX5Core) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    public boolean canGoForward() {

        return useX5Core ? x5WebView.canGoForward() : systemWebView.canGoForward();
    }

    public void goForward() {

        if (useX5Core) {
            x5WebView.goForward();
        } else {
            systemWebView.goForward();
        }
    }

    /**
     * Negative steps move back and positive steps move forward, checked against the active
     * engine's own history.
     */
    public boolean canGoBackOrForward(int steps) {

        return useX5Core ? x5WebView.canGoBackOrForward(steps) : systemWebView.canGoBackOrForward(steps);
    }

    public void goBackOrForward(int steps) {

        if (useX5Core) {
            x5WebView.goBackOrForward(steps);
        } else {
            systemWebView.goBackOrForward(steps);
        }
    }

    public boolean pageUp(boolean top) {

        return useX5Core ? x5WebView.pageUp(top) : systemWebView.pageUp(top);
    }

    public boolean pageDown(boolean bottom) {

        return useX5Core ? x5WebView.pageDown(bottom) : systemWebView.pageDown(bottom);
    }

    public void clearView() {

        if (useX5Core) {
            x5WebView.clearView();
        } else {
            systemWebView.clearView();
        }
    }

    public Picture capturePicture() {

        return useX5Core ? x5WebView.capturePicture() : systemWebView.capturePicture();
    }

    public float getScale() {

        return useX5Core ? x5WebView.getScale() : systemWebView.getScale();
    }

    public void setInitialScale(int scaleInPercent) {

        if (useX5Core) {
            x5WebView.setInitialScale(scaleInPercent);
        } else {
            systemWebView.setInitialScale(scaleInPercent);
        }
    }

    public void invokeZoomPicker() {

        if (useX5Core) {
            x5WebView.invokeZoomPicker();
        } else {
            systemWebView.invokeZoomPicker();
        }
    }

    public void requestFocusNodeHref(Message hrefMsg) {

        if (useX5Core) {
            x5WebView.requestFocusNodeHref(hrefMsg);
        } else {
            systemWebView.requestFocusNodeHref(hrefMsg);
        }
    }

    public void requestImageRef(Message msg) {

        if (useX5Core) {
            x5WebView.requestImageRef(msg);
        } else {
            systemWebView.requestImageRef(msg);
        }
    }

    public String getUrl() {

        return useX5Core ? x5WebView.getUrl() : systemWebView.getUrl();
    }

    public String getTitle() {

        return useX5Core ? x5WebView.getTitle() : systemWebView.getTitle();
    }

    public Bitmap getFavicon() {

        return useX5Core ? x5WebView.getFavicon() : systemWebView.getFavicon();
    }

    /**
     * Progress runs from 0 to 100 for the current load.
     */
    public int getProgress() {

        return useX5Core ? x5WebView.getProgress() : systemWebView.getProgress();
    }

    public int getContentHeight() {

        return useX5Core ? x5WebView.getContentHeight() : systemWebView.getContentHeight();
    }

    /**
     * On the platform engine this pauses layout, parsing and JavaScript timers for every WebView
     * in the process, not just this one; resumeTimers undoes it.
     */
    public void pauseTimers() {

        if (useX5Core) {
            x5WebView.pauseTimers();
        } else {
            systemWebView.pauseTimers();
        }
    }

    public void resumeTimers() {

        if (useX5Core) {
            x5WebView.resumeTimers();
        } else {
            systemWebView.resumeTimers();
        }
    }

    /**
     * On the platform engine the cache is per application, so this clears it for every WebView of
     * the app.
     */
    public void clearCache(boolean includeDiskFiles) {

        if (useX5Core) {
            x5WebView.clearCache(includeDiskFiles);
        } else {
            systemWebView.clearCache(includeDiskFiles);
        }
    }

    public void clearFormData() {

        if (useX5Core) {
            x5WebView.clearFormData();
        } else {
            systemWebView.clearFormData();
        }
    }

    public void clearHistory() {

        if (useX5Core) {
            x5WebView.clearHistory();
        } else {
            systemWebView.clearHistory();
        }
    }

    public void clearSslPreferences() {

        if (useX5Core) {
            x5WebView.clearSslPreferences();
        } else {
            systemWebView.clearSslPreferences();
        }
    }

    public static String findAddress(String addr) {

        // Static, so it always uses the platform WebView, whatever engine instances use.
        return android.webkit.WebView.findAddress(addr);//TBS not support
    }

    public void documentHasImages(Message response) {

        if (useX5Core) {
            x5WebView.documentHasImages(response);
        } else {
            systemWebView.documentHasImages(response);
        }
    }

    /**
     * Overloads are chosen at compile time by argument type, and each touches one engine without
     * testing useX5Core. The platform type needs the platform engine and the X5 type needs the X5
     * engine; otherwise a NullPointerException follows.
     */
    public void setWebViewClient(android.webkit.WebViewClient client) {

        systemWebView.setWebViewClient(client);
    }

    public void setWebViewClient(com.tencent.smtt.sdk.WebViewClient client) {

        x5WebView.setWebViewClient(client);
    }

    /**
     * Same rule as the client setters: only the listener type that matches the active engine
     * works.
     */
    public void setDownloadListener(android.webkit.DownloadListener listener) {

        systemWebView.setDownloadListener(listener);
    }

    public void setDownloadListener(com.tencent.smtt.sdk.DownloadListener listener) {

        x5WebView.setDownloadListener(listener);
    }

    public void setWebChromeClient(android.webkit.WebChromeClient client) {

        systemWebView.setWebChromeClient(client);
    }

    public void setWebChromeClient(com.tencent.smtt.sdk.WebChromeClient client) {

        x5WebView.setWebChromeClient(client);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {

        if (useX5Core) {
            x5WebView.addJavascriptInterface(object, name);
        } else {
            systemWebView.addJavascriptInterface(object, name);
        }
    }

    @Deprecated
    public View getZoomControls() {


        // The platform branch always returns null, so callers must handle null.
        return useX5Core ? x5WebView.getZoomControls() :
                null;
    }

    public boolean zoomIn() {

        return useX5Core ? x5WebView.zoomIn() : systemWebView.zoomIn();
    }

    public boolean zoomOut() {

        return useX5Core ? x5WebView.zoomOut() : systemWebView.zoomOut();
    }
    /**
     * Copies cookie strings saved in preferences into the X5 cookie store for url. Only a url
     * whose host exactly equals the host of Constant.SERVER_URL_PREFIX passes; a subdomain or a
     * null url returns before anything is touched. Each saved string is set whole for url, so it
     * must be in Set-Cookie form. Cookies already stored under other names stay.
     */
    public static void syncCookies(Context context, String url) {
        // 只同步到应用自己的服务器（SERVER_HOST）
        if (url == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constant.SERVER_URL_PREFIX).getHost()))
            return;
        // Created first so that the getInstance call after the loop finds an instance.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance(); // 使用CookieManager
        cookieManager.setAcceptCookie(true);
        SharedPreferences preferences = context.getSharedPreferences(
                "cookie", Context.MODE_PRIVATE);
        //读取保存的cookie集合，无则返回空集合
        Set<String> cookies = new HashSet<String>();
        // The set returned by getStringSet must not be modified; it is only iterated here.
        Set<String> pres = preferences.getStringSet("cookie", cookies);

        //遍历cookie集合，逐个写入cookieManager
        for (String cookie : pres) {
            cookieManager.setCookie(url, cookie);
            Logger.info("synCookies", "Adding Header cookie: " + cookie);
        }
            //同步cookie
        CookieSyncManager.getInstance().sync();
    }
}
