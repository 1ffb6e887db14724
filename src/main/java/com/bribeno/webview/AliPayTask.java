package com.bribeno.webview;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** Runs the Alipay order off the main thread and hands the result map to the pay-result handler. */
class AliPayTask implements Runnable {
	final BaseJsFunction function;
	final String orderInfo;

	AliPayTask(BaseJsFunction function, String orderInfo) {
		this.function = function;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 30;
		// payV2 blocks until the pay ends, and the handler must read what 30 as this result map.
		msg.obj = new PayTask(function.activity).payV2(orderInfo, true);
		((Handler) function.uiHandler).sendMessage(msg);
	}
}
