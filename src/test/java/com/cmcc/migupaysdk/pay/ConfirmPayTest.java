package com.cmcc.migupaysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayResultParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {
	@Test
	public void payAnswersUnpaid() throws Exception {
		// The pay request goes to the local server, so the server has to be running first.
		StubServer.start();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		new ConfirmPay(act, "https://pay.example/migupay", "<request><bizEXT>b3</bizEXT></request>", false).goToPay();
		List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
		// The loop polls up to 100 times with 20 ms sleeps, about 2 s in all. Each pass idles the
		// main looper so the result broadcast can be delivered.
		for (int i = 0; i < 100 && sent.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(PayResultSender.ACTION, sent.get(0).getAction());
		PayResultParams result = (PayResultParams) sent.get(0).getSerializableExtra("payResult");
		// The server answers code 9000 with order result "0", which this test treats as unpaid.
		assertEquals("0", result.getOrderResult());
		assertEquals("9000", result.getCode());
	}
}
