package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

/**
 * The AVTransport action a control callback reports on.
 */
public class ControlRequest {
    private final String action;

    public ControlRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        // Gives the bare action name, for example "Seek", so a request can be logged directly.
        return action;
    }
}
