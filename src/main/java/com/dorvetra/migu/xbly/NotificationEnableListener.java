package com.dorvetra.migu.xbly;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dorvetra.migu.xbly.home.ui.OtherDialog;

/**
 * "开启" opens the system settings page of this app, where notifications are switched on.
 */
class NotificationEnableListener implements OtherDialog.ActionListener {
	final HomeActivity activity;

	NotificationEnableListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstClick() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The details screen is chosen by a package: URI naming this app.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	@Override
	public void onSecondClick() {
	}
}
