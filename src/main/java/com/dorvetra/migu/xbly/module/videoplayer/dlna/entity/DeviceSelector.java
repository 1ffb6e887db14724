package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import org.fourthline.cling.controlpoint.ControlPoint;

/**
 * The renderer over the UPnP service's current control point.
 */
public class DeviceSelector implements Renderer {
    private static DeviceSelector instance;
    private ControlPoint controlPoint;

    /**
     * Created lazily on first call. The control point stays null until setControlPoint is called.
     */
    public static DeviceSelector getInstance() {
        if (instance == null) {
            instance = new DeviceSelector();
        }
        return instance;
    }

    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public boolean execute(DeviceEvent device, String action, String value) {
        // Returns false and sends nothing when no control point is set or the device is null.
        return controlPoint != null && device != null && controlPoint.execute(device.getDevice(), action, value);
    }
}
