/*
 * Interface for a controller that lists found devices, gives a Renderer, tracks one selected
 * device, and can stop that selection or destroy itself.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.Renderer;

import java.util.Collection;

public interface DeviceController {
    Collection<? extends DeviceEvent> getDevices();
    Renderer getRenderer();
    DeviceEvent getSelectedDevice();
    void stop();
    void selectDevice(DeviceEvent device);
    void destroy();
}
