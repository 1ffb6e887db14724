/*
 * Contract for the object that holds the selected device and binds, unbinds, stops or releases
 * playback on it.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import android.content.Context;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;

public interface PlaybackController {
    DeviceEvent getSelectedDevice();
    void stop();
    void selectDevice(DeviceEvent device);
    void bind(final Context context);
    void unbind(final Context context);
    void release();
}
