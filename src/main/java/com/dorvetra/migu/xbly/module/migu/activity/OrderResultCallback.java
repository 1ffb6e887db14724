/*
 * Receives the single-order status response requested by SunPayActivity.queryOrderStatus and turns
 * it into a PayHandler message, or queries again while the order is still pending. Each message
 * carries retryType in arg1 and the original bundle as data, so the handler can choose how to show
 * an error. Retries are counted in the activity's shared retryCount.
 */
package com.dorvetra.migu.xbly.module.migu.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;

class OrderResultCallback extends AbsAPICallback {
    final SunPayActivity activity;
    final int retryType;
    final Bundle bundle;

    OrderResultCallback(SunPayActivity activity, int retryType, Bundle bundle) {
        this.activity = activity;
        this.retryType = retryType;
        this.bundle = bundle;
    }

    @Override
    public void onNext(Object o) {
        handleOrderResult((ResponseBean<Integer>) o);
    }

    public void handleOrderResult(ResponseBean<Integer> result) {
        Message msg = new Message();
        msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
        msg.arg1 = retryType;
        msg.setData(bundle);

        if (result != null && result.getResultCode() == 0) {
            if (result.getResult() == 1) {
                msg.what = SunPayActivity.PayHandler.MSG_ORDER_FAILED;
            } else if (result.getResult() == 2) {
                // Status 2 polls again: with retryCount at 0, then 1, then 2, the order is queried
                // three times in all before the round ends with MSG_DISMISS_DIALOG.
                if (activity.retryCount < 2) {
                    activity.queryOrderStatus(bundle, retryType);
                    activity.retryCount++;
                    return;
                } else {
                    msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
                }
            } else {
                msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
            }
        } else {
            msg.what = SunPayActivity.PayHandler.MSG_DISMISS_DIALOG;
        }

        // Resets the counter so the next polling round starts from zero.
        activity.retryCount = 0;
        activity.handler.sendMessage(msg);
    }


    @Override
    protected void onError(String msg) {
        activity.handler.obtainMessage(SunPayActivity.PayHandler.MSG_PIC_RESULT, msg).sendToTarget();
    }
}
