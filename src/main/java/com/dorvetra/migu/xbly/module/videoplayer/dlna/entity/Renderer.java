package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import org.fourthline.cling.controlpoint.ControlPoint;

/**
 * Runs AVTransport actions on a cast device.
 */
public interface Renderer {
    ControlPoint getControlPoint();

    /**
     * Returns whether the action was sent. value may be null for actions without one.
     */
    boolean execute(DeviceEvent device, String action, String value);
}
