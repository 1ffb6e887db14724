// Stand-in for the Eguan device-monitor analytics SDK: there is no monitoring service here,
// so starting it does nothing.
package com.eguan.drivermonitor.manager;

import android.content.Context;

public class ServiceManager {
	private static final ServiceManager INSTANCE = new ServiceManager();

	public static ServiceManager getInstance() {
		return INSTANCE;
	}

	public void startProgress(Context context, String appKey, String channel) {
	}
}
