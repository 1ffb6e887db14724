package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvetra.common.Manager;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class AccountEditActTest {
    @Test
    public void savingTheNicknameStoresItOnTheServer() throws Exception {
        ParkServer.start();
        ParkServer.signIn("13800000001", "123456");

        Intent intent = new Intent().putExtra("com.dorvetra.intent.edittype", 1);
        AccountEditAct act = Robolectric.buildActivity(AccountEditAct.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("大星星");
        form.getChildAt(2).performClick();
        for (int i = 0; i < 250 && !act.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(act).getResultCode());
        assertEquals("大星星", StubStore.get().userByPhone("13800000001").nickname);
        assertEquals("大星星", Manager.accountInfo.userName);
    }

    @Test
    public void aChildNameWithACommaIsKeptOverARestart() throws Exception {
        ParkServer.start();
        ParkServer.signIn("13800000001", "123456");
        Intent intent = new Intent().putExtra("com.dorvetra.intent.edittype", 7);
        AccountEditAct act = Robolectric.buildActivity(AccountEditAct.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("小星,星");
        form.getChildAt(2).performClick();
        for (int i = 0; i < 250 && !act.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Signing in again saves the account as the server sends it; the next start loads it.
        ParkServer.signOut();
        ParkServer.signIn("13800000001", "123456");
        int birthday = Manager.accountInfo.birthday;
        Manager.getInstance().loadLocalAccountInfo();
        assertEquals("小星,星", Manager.accountInfo.childName);
        assertEquals(birthday, Manager.accountInfo.birthday);
    }
}
