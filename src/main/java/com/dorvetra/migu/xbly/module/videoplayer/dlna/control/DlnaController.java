package com.dorvetra.migu.xbly.module.videoplayer.dlna.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.Renderer;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

/**
 * Sends AVTransport actions to the selected cast device. The state (1 playing, 2 paused,
 * 3 stopped) is the one the player screen last stored.
 */
public class DlnaController {
    /**
     * Starts as 3, stopped, until the player screen stores another state.
     */
    private int currentState = 3;

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void play(ControlCallback callback) {
        // Play carries "1" as its action value; Pause and Stop send no value.
        dispatch("Play", callback, "1");
    }

    public void pause(ControlCallback callback) {
        dispatch("Pause", callback, null);
    }

    public void stop(ControlCallback callback) {
        dispatch("Stop", callback, null);
    }

    /**
     * Seeks to a position given in milliseconds.
     */
    public void seek(int millis, ControlCallback callback) {
        // The milliseconds truncate to whole seconds, then format as HH:MM:SS. For example,
        // 3725999 ms gives 3725 s and "01:02:05". Hours are not capped, so 360000 s gives
        // "100:00:00".
        int seconds = millis / 1000;
        dispatch("Seek", callback, String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Stops the device, sets the new URL and plays it.
     */
    public void playNew(String url, ControlCallback callback, String title) {
        // Only the stop is sent here. ChainCallback receives the SetAVTransportURI action, the
        // caller's callback and url. title is not passed on.
        stop(new ChainCallback(this, "SetAVTransportURI", callback, url));
    }

    void dispatch(String action, ControlCallback callback, String value) {
        ControlRequest request = new ControlRequest(action);
        DeviceEvent device = DlnaManager.getInstance().getSelectedDevice();
        Renderer renderer = DlnaManager.getInstance().getRenderer();
        // A missing device or renderer counts as failure. The action is still sent when no
        // callback is given.
        boolean done = DlnaUtils.isNotNull(device) && DlnaUtils.isNotNull(renderer) && renderer.execute(device, action, value);
        if (DlnaUtils.isNull(callback)) {
            return;
        }
        if (done) {
            callback.onSuccess(request);
        } else {
            callback.onFailure(request);
        }
    }
}
