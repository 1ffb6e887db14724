/*
 * Starts a device scan when the control screen's connect button is clicked. It posts event 540020,
 * resets the device dialog to its searching state and runs a new UdpClient on the activity's
 * executor. Scan results come back through a DeviceCallback that holds this listener and, through
 * it, the activity.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.UdpClient;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.EventBean;

class ConnectClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    ConnectClickListener(DorvetraControlActivity dorvetraControlActivity) {

        activity = dorvetraControlActivity;
    }

    @Override
    public void onClick(View v) {
        RxBus.getInstance().post(new RxEven(540020));
        // The client's stopped flag is cleared before the new client is created and executed.
        UdpClient.setStopped(false);
        activity.showDevicesDialog();
        // The old list is emptied and the list view hidden while the state layout shows, so
        // devices from an earlier scan are not displayed.
        activity.deviceList.clear();
        activity.scanResultText.setVisibility(View.GONE);
        activity.devicesStateLayout.setVisibility(View.VISIBLE);
        activity.deviceListView.setVisibility(View.GONE);
        UdpClient.UdpCallback listener = new DeviceCallback(this);
        EventBean eventBean = new EventBean(4, null, 0);
        // Each click replaces tvControlManager with a fresh UdpClient built with EventBean(4,
        // null, 0) and the callback above. It runs on the executor, not on the UI thread.
        activity.tvControlManager = new UdpClient(activity, listener, eventBean);
        activity.executor.execute(activity.tvControlManager);
    }
}
