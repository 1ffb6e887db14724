package com.bribeno.dino;

import com.dorvetra.common.AppServices;

/** What the module server is told about this client. */
class DinoClientInfo {

    /**
     * Read on each call; nothing here is cached.
     */
    static String getAppVersion() {
        return AppServices.getIdentify().getVersionInfo().getVersionName();
    }

    static String getDeviceId() {
        return AppServices.getIdentify().getDeviceIdAlt();
    }
}
