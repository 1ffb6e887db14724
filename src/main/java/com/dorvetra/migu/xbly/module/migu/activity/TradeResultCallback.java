/*
 * Handles the Boolean response of a trade query started by SunPayActivity.queryTradeStatus, in the
 * same way as the order callback. A true result ends polling with MSG_ORDER_FAILED. Anything else
 * queries again while the activity's retryCount is below 2, then ends with MSG_DISMISS_DIALOG.
 * Query errors are shown as a toast through MSG_PIC_RESULT.
 */
package com.dorvetra.migu.xbly.module.migu.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;

class TradeResultCallback extends AbsAPICallback {

    final SunPayActivity activity;
    final int retryType;
    final Bundle bundle;

    TradeResultCallback(SunPayActivity activity, int retryType, Bundle bundle) {
        this.activity = activity;
        this.retryType = retryType;
        this.bundle = bundle;
    }

    @Override
    public void onNext(Object o) {
        handleTradeResult((ResponseBean<Boolean>) o);
    }

    public void handleTradeResult(ResponseBean<Boolean> result) {
        Message msg = new Message();
        msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
        msg.arg1 = retryType;
        msg.setData(bundle);
        if (result != null && result.getResult()) {
            msg.what = SunPayActivity.PayHandler.MSG_ORDER_FAILED;
        } else {
            // Counts 0 and 1 pass, so a round makes at most three trade queries before giving up.
            if (activity.retryCount < 2) {
                activity.queryTradeStatus(bundle, retryType);
                activity.retryCount++;
                return;
            }
            msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
        }

        activity.retryCount = 0;
        activity.handler.sendMessage(msg);
    }


    @Override
    protected void onError(String msg) {
        activity.handler.obtainMessage(SunPayActivity.PayHandler.MSG_PIC_RESULT, msg).sendToTarget();
    }
}
