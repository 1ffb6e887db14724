/*
 * Relays device discovery events to the UI thread, where AddDeviceTask or RemoveDeviceTask updates
 * the activity's device adapter.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.observer.DeviceListener;

class DeviceListListener implements DeviceListener {
  DeviceListListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onDeviceAdded(final DeviceEvent event) {
    // Adapter changes are posted with runOnUiThread rather than made on the calling thread.
    activity.runOnUiThread(new AddDeviceTask(this, event));
  }
  @Override
  public void onDeviceRemoved(final DeviceEvent event) {
    activity.runOnUiThread(new RemoveDeviceTask(this, event));
  }
}
