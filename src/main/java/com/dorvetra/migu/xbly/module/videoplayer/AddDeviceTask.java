/*
 * Adds a discovered cast device to the activity's device adapter; DeviceListListener posts this
 * task to the UI thread.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;

class AddDeviceTask implements Runnable {
  AddDeviceTask(DeviceListListener listener, DeviceEvent event) {
    this.outer = listener;
    this.device = event;
  }

  final DeviceListListener outer;

  final DeviceEvent device;

  @Override
  public void run() {
    // Throws ClassCastException unless the event is a DeviceItem.
    outer.activity.devicesAdapter.add((DeviceItem) device);
  }
}
