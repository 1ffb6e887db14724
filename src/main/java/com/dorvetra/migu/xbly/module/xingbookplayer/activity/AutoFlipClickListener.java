/*
 * Toggles the autoFlip entry of the shared player settings when its view is clicked, and stores
 * the change. The whole settings map is serialized with the activity's Gson and written under the
 * playersettings key. loadSettings is called only after that write.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.xingbookplayer.settings.SettingsManager;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

class AutoFlipClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    AutoFlipClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A true value becomes false; anything else becomes true.
        if (SettingsManager.getInstance().getSettings().get("autoFlip").booleanValue()) {
            SettingsManager.getInstance().getSettings().put("autoFlip", false);
        } else {
            SettingsManager.getInstance().getSettings().put("autoFlip", true);
        }
        // The full map is stored, not just the changed key.
        SharedPrefsUtils.putString(XbApplication.getInstance(), "playersettings", this.activity.gson.toJson(SettingsManager.getInstance().getSettings()));
        SettingsManager.getInstance().loadSettings();
    }
}
