package com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

/**
 * A control callback that also receives the device's answer.
 */
public interface ControlResponseCallback extends ControlCallback {
    /**
     * Receives the request object, so a subtype such as PositionEvent can carry the answer's data.
     */
    void onResponse(ControlRequest request);
}
