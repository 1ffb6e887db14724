package com.cmcc.migupaysdk;

import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.bean.PayResultParams;

/** Sends a pay's result once, as the broadcast ACTION with the result in extra "payResult". */
public class PayResultSender {
	public static final String ACTION = "com.cmcc.migupaysdk.PAY_RESULT";
	private static final PayResultSender INSTANCE = new PayResultSender();
	/**
	 * Read and written only under the class lock; it is true from one send until reset.
	 */
	private static boolean sent;

	public static PayResultSender getInstance() {
		return INSTANCE;
	}

	/** Sends a new result, whatever was sent before. */
	public void sendResult(Context context, PayResultParams result) {
		reset();
		send(context, result);
	}

	public static synchronized void reset() {
		sent = false;
	}

	public static synchronized void send(Context context, PayResultParams result) {
		// Later sends are dropped until reset, and sendResult resets first, so it always sends.
		if (sent) return;
		sent = true;
		// setPackage keeps the broadcast inside this app.
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("payResult", result));
	}
}
