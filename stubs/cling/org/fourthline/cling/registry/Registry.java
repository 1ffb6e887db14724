// Stand-in for Cling (org.fourthline.cling) Registry: the devices known on the network. Nothing is
// discovered on its own (no network search); devices come in through addDevice.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(Device device) {
        devices.add(device);
        for (RegistryListener listener : listeners) {
            listener.deviceAdded(this, device);
        }
    }

    public boolean removeDevice(Device device) {
        boolean removed = devices.remove(device);
        if (removed) {
            for (RegistryListener listener : listeners) {
                listener.deviceRemoved(this, device);
            }
        }
        return removed;
    }

    public Collection<Device> getDevices(DeviceType type) {
        List<Device> result = new ArrayList<>();
        for (Device device : devices) {
            if (type.equals(device.getType())) {
                result.add(device);
            }
        }
        return result;
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void shutdown() {
        devices.clear();
        listeners.clear();
    }
}
