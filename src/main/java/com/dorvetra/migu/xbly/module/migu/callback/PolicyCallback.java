/*
 * Handles the fee-policy answer to startPay once it has claimed the timeout task: results 1 and 2
 * both go to dispatchPay, which reads the style from message, and any other result code does
 * nothing.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.content.Context;
import android.util.Log;

import com.zendarel.sdk.api.CallBack;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayBean;

final class PolicyCallback implements CallBack.IPolicyCallback {
    final MiguPayManager.PayTimeoutTask timeoutTask;
    final Context context;
    final SunPayBean bean;

    PolicyCallback(MiguPayManager.PayTimeoutTask timeoutTask, Context context, SunPayBean bean) {
        this.timeoutTask = timeoutTask;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onResult(int resultCode, String statusCode, String message, boolean isRedirected) {
        if (!timeoutTask.cancelled && timeoutTask != null) {
            if(timeoutTask.completed){
                return;
            }
            timeoutTask.completed = true;
            timeoutTask.cancel();
        }
        Log.i("PayLog", "resultCode == " + resultCode + "    statusCode  = " + statusCode + "\n   message  = " + message + "   isRed = " + isRedirected);
        if (resultCode == 1) {
            // message holds the style number, e.g. "1" opens SunPayActivity and a non-number shows
            // the mapped error.
            MiguPayManager.dispatchPay(context, statusCode, message, bean.getPayBean());
        } else if (resultCode == 2) {
            MiguPayManager.dispatchPay(context, statusCode, message, bean.getPayBean());
        }
    }
}
