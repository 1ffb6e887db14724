package com.dorvetra.migu.xbly.module.videoplayer.dlna.observer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * Watches the UPnP registry and hands media renderers that come and go to the device listener.
 */
public class DlnaManager implements RegistryListener {
    private DeviceListener deviceListener;

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        // Only media renderers are reported as added; other device types are ignored.
        if (deviceListener != null && com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager.mediaRendererDevice.equals(device.getType())) {
            deviceListener.onDeviceAdded(new DeviceItem(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        // Removal is not filtered by type, so the listener may hear of devices it was never told
        // were added.
        if (deviceListener != null) {
            // A fresh wrapper; DeviceItem.equals matches it to the listed item by Device identity.
            deviceListener.onDeviceRemoved(new DeviceItem(device));
        }
    }
}
