package com.bribeno.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The directive reached the operator: the screen asks the server whether the order is paid. */
class DeliveredSmsReceiver extends BroadcastReceiver {
    private final SunVIPPayActivity activity;

    DeliveredSmsReceiver(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so only a delivery report starts the order query.
        if ("DELIVERED_SMS_ACTION".equals(intent.getAction())) {
            activity.queryOrder();
        }
    }
}
