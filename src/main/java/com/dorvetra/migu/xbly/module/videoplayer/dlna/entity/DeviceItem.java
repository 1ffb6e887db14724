package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A UPnP device shown in the cast list, with its selected mark.
 */
public class DeviceItem implements DeviceEvent {
    private final Device device;
    private boolean selected;

    public DeviceItem(Device device) {
        this.device = device;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal only when they wrap the very same Device object. A fresh wrapper of
        // a listed device still matches it.
        return o instanceof DeviceItem && device == ((DeviceItem) o).device;
    }

    @Override
    public int hashCode() {
        // Identity hash, to match the identity-based equals.
        return System.identityHashCode(device);
    }
}
