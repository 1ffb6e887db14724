// Stand-in for Cling (org.fourthline.cling) ControlPoint: searches (announces the known devices again)
// and runs AVTransport actions on a registered renderer, reporting its transport state changes.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {
    public interface TransportListener {
        void stateChanged(Device device, String state);
    }

    private final Registry registry;
    private final List<TransportListener> transportListeners = new CopyOnWriteArrayList<>();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * This stub leaves the body empty and sends nothing. Cling's search() sends a UPnP search
     * message onto the network.
     */
    public void search() {
    }

    public void subscribe(TransportListener listener) {
        transportListeners.add(listener);
    }

    public void unsubscribe(TransportListener listener) {
        transportListeners.remove(listener);
    }

    /**
     * Runs SetAVTransportURI, Play, Pause, Stop or Seek on the device. False when the device is not
     * in the registry or the action is unknown.
     */
    public boolean execute(Device device, String action, String value) {
        if (device == null || !registry.getDevices().contains(device)) {
            return false;
        }
        String before = device.getTransportState();
        if (!device.apply(action, value)) {
            return false;
        }
        if (!before.equals(device.getTransportState())) {
            for (TransportListener listener : transportListeners) {
                listener.stateChanged(device, device.getTransportState());
            }
        }
        return true;
    }
}
