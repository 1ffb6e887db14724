package com.dorvetra.migu.xbly.module.videoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * The bound UPnP service: it holds the device registry and the control point that searches it
 * and sends actions to renderers.
 */
public class ClingUpnpService extends Service {
    private final Registry registry = new Registry();
    /**
     * The control point is built over this service's own registry, so both share the service's
     * lifetime.
     */
    private final ControlPoint controlPoint = new ControlPoint(registry);
    private final LocalBinder binder = new LocalBinder();

    /**
     * Local binder: clients in the same process get the service object directly.
     */
    public class LocalBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public Registry getRegistry() {
        return registry;
    }

    @Override
    public void onDestroy() {
        // The registry shuts down before the service runs its own teardown.
        registry.shutdown();
        super.onDestroy();
    }
}
