package com.dorvetra.migu.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dorvetra.migu.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    @Test
    public void aClickedXgNotificationClearsTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Two notifications are posted, and the feedback broadcast for a tapped push must clear
        // both of them.
        nm.notify(1, new Notification.Builder(app, "push").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("新书上架").build());
        nm.notify(2, new Notification.Builder(app, "push").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("会员提醒").build());
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("custom_content", "{\"key\":\"book\"}"));
        // Receivers run on the main looper; idling it delivers the broadcast before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }
}
