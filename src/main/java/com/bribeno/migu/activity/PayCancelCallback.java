package com.bribeno.migu.activity;

import android.os.Bundle;

/** The server's answer to cancelling the order: an order that was paid after all still closes the screen as paid. */
class PayCancelCallback extends PayOrderCallback {
    /**
     * Handled exactly as PayOrderCallback, so a paid answer sends MSG_PAY_OK.
     */
    PayCancelCallback(SunPayActivity activity, int time, Bundle data) {
        super(activity, time, data);
    }
}
