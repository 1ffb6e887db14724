/*
 * Applies the outcome of a device search to the activity's views. An empty set shows a hint text
 * explaining what to check, while a non-empty set shows the list.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Set;

class DeviceSearchResultRunnable implements Runnable {
    final DeviceCallback outer;
    final Set devices;

    DeviceSearchResultRunnable(DeviceCallback f1, Set set) {
        this.outer = f1;
        this.devices = set;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no devices, the list and state views go GONE and only the hint text shows.
        if (this.devices.isEmpty()) {
            this.outer.parent.activity.deviceListView.setVisibility(View.GONE);
            this.outer.parent.activity.devicesStateLayout.setVisibility(View.GONE);
            this.outer.parent.activity.scanResultText.setVisibility(View.VISIBLE);
            this.outer.parent.activity.scanResultText.setText("未搜索到相关设备:\n1.请确认设备上启动着\"示例应用\"\n2.设备与手机需要在同一网络下");
            return;
        }
        // All three views are set explicitly, so the outcome is the same whatever state the
        // previous search left behind.
        this.outer.parent.activity.deviceListView.setVisibility(View.VISIBLE);
        this.outer.parent.activity.devicesStateLayout.setVisibility(View.GONE);
        this.outer.parent.activity.scanResultText.setVisibility(View.GONE);
        // The set is copied into a fresh ArrayList, whose order follows the set's iteration,
        // before it is passed to updateDeviceList.
        this.outer.parent.activity.deviceList = new ArrayList<>(this.devices);
        this.outer.parent.activity.updateDeviceList(this.outer.parent.activity.deviceList);
    }
}
