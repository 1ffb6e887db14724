package com.zendarel.uem.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendarel.uem.store.UploadStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UemReceiversTest {
    @Test
    public void packageEventsAreStoredAndUploadedOnScreenChange() {
        Context context = RuntimeEnvironment.getApplication();
        UploadStore store = UploadStore.getInstance(context);
        for (int i = 0; i < 4; i++)
            new AppReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + context.getPackageName())));
        assertEquals(4, store.count());

        new ScreenReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("fewer than five records wait", 4, store.count());

        new AppReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        new ScreenReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(0, store.count());
    }
}
