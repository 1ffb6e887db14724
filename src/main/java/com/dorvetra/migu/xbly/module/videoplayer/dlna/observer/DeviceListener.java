package com.dorvetra.migu.xbly.module.videoplayer.dlna.observer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;

/**
 * Told when a cast device appears or goes away.
 */
public interface DeviceListener {
    /**
     * Each call gets a new DeviceItem, so compare items with equals, not ==.
     */
    void onDeviceAdded(DeviceEvent event);

    void onDeviceRemoved(DeviceEvent event);
}
