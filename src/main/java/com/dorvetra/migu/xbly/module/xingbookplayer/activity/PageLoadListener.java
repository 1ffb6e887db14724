/*
 * Web callback for the player page that acts only when a page finishes loading. At that point it
 * resets the player and then sends the saved player settings into the page as script. The start,
 * progress, error and title callbacks are left empty.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.graphics.Bitmap;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

/**
 * 资源加载监听
 */
class PageLoadListener implements WebCallback {
    final DorvetraPlayerActivity activity;

    PageLoadListener(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onPageStarted(BaseWebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(BaseWebView webView, String s) {
        // The reset runs before the settings script, so the settings are applied after it.
        activity.resetPlayer();
        //页面加载后应用播放器设置
        String settings = SharedPrefsUtils.getString2(activity, "playersettings");
        // The playersettings preference is read again on every page finish. RxEventSubscriber and
        // SettingsChangeObserver send the same stored string.
        activity.evaluateScript(settings);
    }

    @Override
    public void onProgressChanged(BaseWebView webView, int i) {

    }

    @Override
    public void onReceivedError(BaseWebView webView, int i, String s, String s1) {

    }

    @Override
    public void onReceivedTitle(BaseWebView webView, String s) {

    }
}
