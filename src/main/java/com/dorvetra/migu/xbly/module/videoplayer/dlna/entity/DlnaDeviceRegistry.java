package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import java.util.Collection;

/**
 * The cast devices last listed on screen.
 */
public class DlnaDeviceRegistry {
    private static DlnaDeviceRegistry instance;
    private Collection<DeviceItem> devices;

    public static DlnaDeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DlnaDeviceRegistry();
        }
        return instance;
    }

    /**
     * Null before the first setDevices and after clear(), so callers check it, for example with
     * CollectionUtils.isEmpty.
     */
    public Collection<DeviceItem> getDevices() {
        return devices;
    }

    public void setDevices(Collection<DeviceItem> devices) {
        // Keeps the given collection itself, so later changes to it show here.
        this.devices = devices;
    }

    public void clear() {
        devices = null;
    }
}
