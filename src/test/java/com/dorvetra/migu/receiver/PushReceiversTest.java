package com.dorvetra.migu.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.dorvetra.migu.R;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    @Test
    public void theXgReceiverIsRegisteredAndAClickedNotificationClearsTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        BroadcastReceiver receiver = null;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(push)) receiver = r;
        assertEquals(MessageReceiver.class, receiver.getClass());

        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(app, "push").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("新书上架").build());
        nm.notify(2, new Notification.Builder(app, "push").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("会员提醒").build());
        ((MessageReceiver) receiver).onNotifactionClickedResult(app, new XGPushClickedResult());
        assertEquals(0, shadowOf(nm).size());
    }
}
