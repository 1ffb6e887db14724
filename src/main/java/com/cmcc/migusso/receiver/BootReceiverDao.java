package com.cmcc.migusso.receiver;

import android.content.Context;

/** What BootReceiver runs after boot. */
public interface BootReceiverDao {
	void startService(Context context);
}
