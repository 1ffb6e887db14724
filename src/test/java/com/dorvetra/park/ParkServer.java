package com.dorvetra.park;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetra.migu.testing.DownloadBinding;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

/** Test support of the park screens: the server stand-in with its data set, and the download service the V1 layer binds. */
public class ParkServer {
    public static void start() {
        StubServer.start();
        StubStore.get().reset();
        DownloadBinding.serve();
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the posted work until the condition holds (at most 5 s of background work). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
