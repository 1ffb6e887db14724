/*
 * Receives scan callbacks from UdpClient and hands found and updated device sets to runnables on
 * the control activity's UI thread. The scan-start callback is ignored.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.module.tvcontrol.UdpClient;

import java.util.Set;

/**
 * 设备回调
 */
class DeviceCallback implements UdpClient.UdpCallback {
    final ConnectClickListener parent;

    DeviceCallback(ConnectClickListener connectClickListener) {

        parent = connectClickListener;
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onDevicesFound(Set devices) {
        // The UdpClient runs on the activity's executor, so these callbacks may arrive off the UI
        // thread. runOnUiThread moves the work back to the UI thread.
        parent.activity.runOnUiThread(new DeviceSearchResultRunnable(this, devices));
    }

    @Override
    public void onDevicesUpdated(Set devices) {
        parent.activity.runOnUiThread(new DeviceListUpdateRunnable(this, devices));
    }
}
