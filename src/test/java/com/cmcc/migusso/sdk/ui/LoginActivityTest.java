package com.cmcc.migusso.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.migusso.receiver.BootReceiver;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Depth-first search for a TextView whose whole text equals text. A partial match does not
	 * count.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	@Test
	public void aWrongPasswordShowsTheSdksMessage() throws Exception {
		StubServer.start();
		// the app asks for a token without a listener: the SDK's login screen opens
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new AuthnHelper(host).getAccessTokenByCondition("appid", "appkey", 2, null, null, null);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((TextView) login.findViewById(0x7F090022)).setText("13800000001");
		((TextView) login.findViewById(0x7F090023)).setText("111111");
		login.findViewById(0x7F090026).performClick();
		// The login answer comes back off the main thread. The loop runs posted work and sleeps
		// until the message shows, giving up after 250 rounds of 20 ms (about 5 s); the assertion
		// below then reports the miss.
		for (int i = 0; i < 250 && !shows(login.getView(), "用户名或密码错误"); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(shows(login.getView(), "用户名或密码错误"));
		// A wrong password keeps the login screen open instead of finishing it.
		assertTrue(!login.isFinishing());

		// after boot the receiver starts the sign-in service, which answers every command the same way
		new BootReceiver().onReceive(host, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(SsoService.class.getName(), shadowOf(host.getApplication()).getNextStartedService().getComponent().getClassName());
		// Robolectric only records a started service and never creates it, so the service is built
		// here to reach its binder.
		IBinder binder = Robolectric.buildService(SsoService.class).create().get().onBind(new Intent());
		List<Bundle> answers = new ArrayList<>();
		Bundle cmd = new Bundle();
		cmd.putInt("commandid", 1);
		((ISsoService) binder).execute(cmd, answers::add);
		// The answer is read right after execute returns, so this relies on the callback running
		// within the call.
		assertEquals(AuthnHelper.RESULT_NOT_SIGNED_IN, answers.get(0).getInt("resultCode"));
	}
}
