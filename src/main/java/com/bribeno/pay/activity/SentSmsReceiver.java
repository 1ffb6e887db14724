package com.bribeno.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.migu.util.ToastUtil;

/** The report of the sent directive: a failed send is shown and the price label reset. */
class SentSmsReceiver extends BroadcastReceiver {
    private final SunVIPPayActivity activity;

    SentSmsReceiver(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"SENT_SMS_ACTION".equals(intent.getAction())) {
            return;
        }
        // getResultCode holds the send result; any code other than RESULT_OK counts as a failed
        // send.
        if (getResultCode() == Activity.RESULT_OK) {
            ToastUtil.show(activity, "订购指令已发送，请稍候");
        } else {
            ToastUtil.show(activity, "短信发送失败，请重试");
            // Only a failed send resets the pending state; a sent one waits for the delivery
            // report.
            activity.resetSmsPending();
        }
    }
}
