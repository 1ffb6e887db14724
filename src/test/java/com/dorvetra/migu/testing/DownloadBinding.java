package com.dorvetra.migu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorvetra.service.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: binding the V1 download service (that V1/V2 screens bind on start) gets the real service. */
public class DownloadBinding {
    /** Held here: its binder holds it only weakly. */
    private static DownloadService service;

    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        // Built through Robolectric so that onCreate has run before onBind.
        service = Robolectric.buildService(DownloadService.class, bind).create().get();
        // From here on, a screen's bindService for this component connects to this service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(bind));
    }
}
