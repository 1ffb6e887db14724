/*
 * Passes a settings string to the page's setSettings JavaScript function. It builds a javascript:
 * URL, logs it under the activity's TAG, and loads it through webViewFactory.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.utils.LogUtil;

class SetSettingsJsRunnable implements Runnable {
    final DorvetraPlayerActivity activity;
    final String settings;

    SetSettingsJsRunnable(DorvetraPlayerActivity activity, String str) {
        this.activity = activity;
        this.settings = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The string is wrapped in single quotes, so the JavaScript function receives it as a
        // single string argument.
        String setSetting = "javascript:dorvetra.api.setSettings('" + this.settings + "')";
        LogUtil.debug(DorvetraPlayerActivity.TAG, "----setSetting-----" + setSetting);
        this.activity.webViewFactory.loadUrl2(setSetting);
    }
}
