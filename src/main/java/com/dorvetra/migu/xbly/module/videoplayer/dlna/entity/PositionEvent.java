package com.dorvetra.migu.xbly.module.videoplayer.dlna.entity;

import org.fourthline.cling.support.model.PositionInfo;

/**
 * A renderer's answer to a position request.
 */
public class PositionEvent extends ControlRequest {
    private final PositionInfo positionInfo;

    /**
     * action names the request answered; positionInfo holds the position the renderer reported.
     */
    public PositionEvent(String action, PositionInfo positionInfo) {
        super(action);
        this.positionInfo = positionInfo;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }
}
