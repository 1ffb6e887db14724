package com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

/**
 * Result of one control action sent to the cast device.
 */
public interface ControlCallback {
    /**
     * DlnaController calls exactly one of these, synchronously, for each dispatched action.
     */
    void onSuccess(ControlRequest request);

    void onFailure(ControlRequest request);
}
