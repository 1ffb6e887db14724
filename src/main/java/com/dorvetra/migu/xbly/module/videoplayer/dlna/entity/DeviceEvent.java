package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A cast target as the device list and the DLNA manager pass it around.
 */
public interface DeviceEvent {
    /**
     * The cling Device wrapped by this event; DeviceItem compares it by identity.
     */
    Device getDevice();
}
