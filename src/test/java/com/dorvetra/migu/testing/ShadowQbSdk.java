package com.dorvetra.migu.testing;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the X5 SDK's init out of the tests and the start command (robolectric.properties): its core
 * downloader runs on a thread of its own that outlives each test and deadlocks with the next app's
 * init. Like a device without the X5 core, the init answers that X5's views did not load.
 */
@Implements(QbSdk.class)
public class ShadowQbSdk {
    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        // The callback is answered at once, on the calling thread. onCoreInitFinished is never
        // called; only the views' result is reported.
        callback.onViewInitFinished(false);
    }
}
