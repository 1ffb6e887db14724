/*
 * Sends the player settings to the page again whenever the observed settings map changes. The map
 * itself is ignored: the stored playersettings string is read and evaluated in the page, so the
 * page gets only what the preference holds.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import java.util.Map;

/**
 * 监听设置改动
 */
class SettingsChangeObserver implements android.arch.lifecycle.Observer {
    final DorvetraPlayerActivity activity;

    SettingsChangeObserver(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applySettings((Map<String, Boolean>) o);
    }

    public void applySettings(@Nullable Map<String, Boolean> inputReadMap) {
        String settings = SharedPrefsUtils.getString2(activity, "playersettings");
        activity.evaluateScript(settings);
    }
}
