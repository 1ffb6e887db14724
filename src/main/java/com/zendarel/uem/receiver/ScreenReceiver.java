package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.data.SessionTracker;
import com.zendarel.uem.store.UploadStore;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.AppLog;
import com.zendarel.uem.util.ScreenStateHandler;

/**
 * Screen on and off both give a chance to flush queued records. Screen off also closes the current
 * session.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action != null) {
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				aboutUploadTimer(context);
				ScreenStateHandler.getInstance().onScreenOn(context);
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				aboutUploadTimer(context);
				ScreenStateHandler.getInstance().onScreenOff(context);
				SessionTracker.endSession();
				// The session is ended before the screen-off time is recorded.
				SessionTracker.recordScreenOff(context, System.currentTimeMillis() + "");
			}
		}

	}

	private static void aboutUploadTimer (Context context) {
		UploadStore store = UploadStore.getInstance(context);
		int count = store.count();
		AppLog.log(" number=:", String.valueOf(count));
		// Upload starts only once at least 5 records are queued.
		if (count >= 5) {
			UploadManager.init();
			UploadManager.upload(context);
		}
	}

}
