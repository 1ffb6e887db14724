/*
 * Casting operations offered to callers: searching for devices, listing them, getting a Renderer,
 * and selecting or stopping the selected device. Callers can also bind or unbind it with an
 * Android Context, and tear everything down.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import android.content.Context;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.Renderer;

import java.util.Collection;

public interface DlnaOperations {
    void search2();
    Collection<? extends DeviceEvent> getDevices2();
    Renderer getRenderer();
    DeviceEvent getSelectedDevice();
    void stop();
    void selectDevice(DeviceEvent device);
    void bind(final Context context);
    void unbind(final Context context);
    void destroy();
}
