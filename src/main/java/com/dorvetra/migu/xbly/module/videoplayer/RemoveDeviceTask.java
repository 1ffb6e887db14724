/*
 * Removes a lost cast device from the activity's device adapter; DeviceListListener posts this
 * task to the UI thread.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;

class RemoveDeviceTask implements Runnable {
  RemoveDeviceTask(DeviceListListener listener, DeviceEvent event) {
    this.outer = listener;
    this.device = event;
  }

  final DeviceListListener outer;

  final DeviceEvent device;

  @Override
  public void run() {
    // Throws ClassCastException unless the event is a DeviceItem.
    outer.activity.devicesAdapter.remove((DeviceItem) device);
  }
}
