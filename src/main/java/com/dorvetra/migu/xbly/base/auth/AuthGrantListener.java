package com.dorvetra.migu.xbly.base.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

/**
 * "授权" opens this app's settings page, where the missing permission can be granted.
 */
class AuthGrantListener implements CustomDialogBuilder.TwoButtonListener {
    final Activity activity;

    AuthGrantListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirst() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The app details screen is chosen by a package: URI naming this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void onSecond() {
    }
}
