// Stand-in for Cling (org.fourthline.cling) Device: a UPnP device found on the network, with the
// transport state, URI and position a media renderer keeps (changed through ControlPoint.execute).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class Device {
    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private String transportState = "STOPPED";
    private String transportUri;
    private String position = "00:00:00";

    public Device(String udn, DeviceType type, String friendlyName) {
        this.identity = new DeviceIdentity(udn);
        this.type = type;
        this.details = new DeviceDetails(friendlyName);
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getTransportState() {
        return transportState;
    }

    public String getTransportUri() {
        return transportUri;
    }

    /**
     * Applies an AVTransport action (SetAVTransportURI, Play, Pause, Stop, Seek). False when the
     * action is unknown or there is nothing to play.
     */
    public boolean apply(String action, String value) {
        switch (action) {
            case "SetAVTransportURI":
                transportUri = value;
                transportState = "STOPPED";
                return true;
            case "Play":
                if (transportUri == null) {
                    return false;
                }
                transportState = "PLAYING";
                return true;
            case "Pause":
                transportState = "PAUSED_PLAYBACK";
                return true;
            case "Stop":
                transportState = "STOPPED";
                return true;
            case "Seek":
                position = value;
                return true;
            default:
                return false;
        }
    }
}
