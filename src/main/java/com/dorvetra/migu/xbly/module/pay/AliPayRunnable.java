/*
 * Runs the blocking Alipay payV2 call off the main thread. It posts the result map to PayHandler
 * tagged with ALI_PAY_RESULT_CODE, so verification and toasts happen on the handler's thread.
 */
package com.dorvetra.migu.xbly.module.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class AliPayRunnable implements Runnable {
    final Activity activity;
    final String orderInfo;
    final PayUtils.PayHandler handler;

    AliPayRunnable(Activity activity, final String orderInfo, PayUtils.PayHandler handler) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow ends, and the true flag asks the SDK to show its
        // loading indicator.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = PayUtils.PayHandler.ALI_PAY_RESULT_CODE;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
