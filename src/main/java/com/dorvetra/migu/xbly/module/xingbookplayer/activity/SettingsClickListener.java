/*
 * Opens the player settings popup next to the clicked view. It shows the popup, reloads the
 * settings, sets centred alignment below the anchor, inflates the settings layout and stores its
 * three buttons on the activity. The buttons are assigned before updateSettingButtons applies the
 * current settings to them and before bindSettingListeners is called, and the content view is set
 * before show.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.xingbookplayer.settings.SettingsManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.ui.QMUIxingbookPlayerPopup;

class SettingsClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    SettingsClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.showPlayerPopup();
        // Called before getSettings is read for the button states.
        SettingsManager.getInstance().loadSettings();
        this.activity.playerPopup.setAlignment(QMUIxingbookPlayerPopup.ALIGN_CENTER);
        this.activity.playerPopup.setDirection(QMUIxingbookPlayerPopup.POSITION_BELOW);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; inflating with no
        // parent means the inflater does not apply the root's layout params.
        View controlSettingPopup = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.xingbookplayer_controlsettings_layout, (ViewGroup) null);
        this.activity.screenCastButton = (QMUIRoundButton) controlSettingPopup.findViewById(R.id.tv_search);
        this.activity.soundButton = (QMUIRoundButton) controlSettingPopup.findViewById(R.id.voice_button);
        this.activity.autoFlipButton = (QMUIRoundButton) controlSettingPopup.findViewById(R.id.autoplay_button);
        this.activity.updateSettingButtons(SettingsManager.getInstance().getSettings());
        this.activity.playerPopup.setContentView(controlSettingPopup);
        this.activity.playerPopup.show(v);
        this.activity.bindSettingListeners();
    }
}
