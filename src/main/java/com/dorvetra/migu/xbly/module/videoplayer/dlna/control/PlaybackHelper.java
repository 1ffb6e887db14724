package com.dorvetra.migu.xbly.module.videoplayer.dlna.control;

import android.content.Context;
import android.content.Intent;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.DlnaIntents;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.Renderer;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;

/**
 * Follows the selected device's transport state and broadcasts each change (playing,
 * paused_playback, stopped) for the player screen.
 */
public class PlaybackHelper {
    private ControlPoint controlPoint;
    private ControlPoint.TransportListener listener;

    public void bind(final DeviceItem item, final Context context) {
        // Drops any earlier subscription first, so at most one listener is registered at a time.
        unbind(item, context);
        Renderer renderer = DlnaManager.getInstance().getRenderer();
        // Without a renderer or control point nothing is subscribed, and the earlier binding stays
        // released.
        if (renderer == null || renderer.getControlPoint() == null) {
            return;
        }
        // The application context is kept because the listener can outlive the calling screen.
        final Context appContext = context.getApplicationContext();
        controlPoint = renderer.getControlPoint();
        listener = new ControlPoint.TransportListener() {
            @Override
            public void stateChanged(Device device, String state) {
                // Identity check: only events for the bound device are broadcast. A state of
                // PLAYING becomes the prefix plus "playing".
                if (device == item.getDevice()) {
                    appContext.sendBroadcast(new Intent(DlnaIntents.actionPrefix + state.toLowerCase()));
                }
            }
        };
        controlPoint.subscribe(listener);
        // Like a UPnP event subscription, the first event carries the current state.
        listener.stateChanged(item.getDevice(), item.getDevice().getTransportState());
    }

    /**
     * item and context are ignored; unbinding always releases the one current listener.
     */
    public void unbind(DeviceItem item, Context context) {
        release();
    }

    public void release() {
        if (controlPoint != null) {
            controlPoint.unsubscribe(listener);
        }
        controlPoint = null;
        listener = null;
    }
}
