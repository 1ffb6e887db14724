/*
 * Applies a changed map of boolean settings to the control activity's buttons. The update is
 * skipped while either the sound button or the auto-flip button is still null.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 监听设置项目变化
 */
class ControlSettingsObserver implements android.arch.lifecycle.Observer {
    final DorvetraControlActivity activity;

    ControlSettingsObserver(DorvetraControlActivity dorvetraControlActivity) {

        this.activity = dorvetraControlActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applySettings((Map<String, Boolean>) o);
    }

    public void applySettings(@Nullable Map<String, Boolean> inputReadMap) {
        // Both buttons must exist before updateSettingButtons runs. An update that arrives earlier
        // is dropped, not queued.
        if (activity.soundButton == null || activity.autoFlipButton == null) {
            return;
        }
        activity.updateSettingButtons(inputReadMap);
    }
}
