package com.dorvetra.migu.xbly;

import android.content.DialogInterface;

import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

/**
 * Records when the notification prompt was last shown, so it waits seven days before the next.
 */
class NotificationDismissListener implements DialogInterface.OnDismissListener {
	final HomeActivity activity;

	NotificationDismissListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Stamped on every dismissal, whichever way the prompt closed; the seven-day wait counts
		// from here.
		SharedPrefsUtils.putLong(activity, "last-notification-setTime", System.currentTimeMillis());
	}
}
