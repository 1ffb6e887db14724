/*
 * Toggles the voice entry of the shared player settings on click. It then writes the whole map as
 * JSON, using the activity's Gson, under the playersettings key and calls loadSettings after that
 * write. This is the same sequence AutoFlipClickListener uses for autoFlip.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.xingbookplayer.settings.SettingsManager;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

class VoiceClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    VoiceClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A true value becomes false; anything else becomes true.
        if (SettingsManager.getInstance().getSettings().get("voice").booleanValue()) {
            SettingsManager.getInstance().getSettings().put("voice", false);
        } else {
            SettingsManager.getInstance().getSettings().put("voice", true);
        }
        SharedPrefsUtils.putString(XbApplication.getInstance(), "playersettings", this.activity.gson.toJson(SettingsManager.getInstance().getSettings()));
        SettingsManager.getInstance().loadSettings();
    }
}
