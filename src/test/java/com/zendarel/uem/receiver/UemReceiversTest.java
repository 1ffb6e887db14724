package com.zendarel.uem.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.zendarel.uem.store.UploadStore;
import com.zendarel.uem.util.AppConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UemReceiversTest {
    /**
     * A system broadcast goes to the receivers whose manifest intent-filters match it, as the
     * system resolves them (the host's own delivery matches actions only, not the package data).
     */
    private static void broadcast(Context context, Intent intent) throws Exception {
        List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // No matching receiver fails with the action as its message, so a filter dropped from the
        // manifest cannot pass silently.
        assertTrue(intent.getAction(), !found.isEmpty());
        // Each receiver is built with its no-argument constructor and called directly on this
        // thread.
        for (ResolveInfo r : found) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(context, intent);
        }
        // Work the receivers post to the main looper runs before the caller checks the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageEventsAreStoredAndUploadedOnScreenChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadStore store = UploadStore.getInstance(context);
        // The package: data is given so the intent matches the filters the way the system would
        // match them.
        for (int i = 0; i < 4; i++)
            broadcast(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + context.getPackageName())));
        assertEquals(4, store.count());

        broadcast(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("fewer than five records wait", 4, store.count());

        // A fifth record lets the next screen change upload them all and empty the store.
        broadcast(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        broadcast(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(0, store.count());

        broadcast(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppConfig.init(context);
        // The cached network value must be digits, a dash, then any text.
        assertTrue(AppConfig.getNetworkCache(), AppConfig.getNetworkCache().matches("\\d+-.+"));
    }
}
