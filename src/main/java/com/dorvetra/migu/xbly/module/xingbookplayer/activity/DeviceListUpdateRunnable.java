/*
 * Shows the device list, replaces the activity's deviceList with a copy of the given set, and
 * hands that copy to updateDeviceList.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Set;

class DeviceListUpdateRunnable implements Runnable {
    final DeviceCallback outer;
    final Set devices;

    DeviceListUpdateRunnable(DeviceCallback f1, Set set) {
        this.outer = f1;
        this.devices = set;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.outer.parent.activity.deviceListView.setVisibility(View.VISIBLE);
        // List order follows the set's iteration order; unlike the search-result path, there is no
        // empty check here and the state and hint views are not touched.
        this.outer.parent.activity.deviceList = new ArrayList<>(this.devices);
        this.outer.parent.activity.updateDeviceList(this.outer.parent.activity.deviceList);
    }
}
