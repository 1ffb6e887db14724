package com.bribeno.pay.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** Runs the Alipay payment off the main thread and hands its result to the screen's handler. */
class AliPayRunnable implements Runnable {
    private final VIPPayActivity activity;
    private final String orderInfo;

    AliPayRunnable(VIPPayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // payV2 blocks until the user leaves Alipay, so this must run off the main thread; true
        // shows Alipay's loading view.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = VIPPayActivity.PayResultHandler.SDK_PAY_FLAG;
        msg.obj = result;
        // The result map goes back tagged SDK_PAY_FLAG through the screen's handler.
        activity.handler.sendMessage(msg);
    }
}
