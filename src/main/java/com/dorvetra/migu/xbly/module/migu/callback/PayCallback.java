/*
 * Turns the SDK's final pay result into handler messages once it has claimed the shared timeout
 * task: 1 posts what 20 with arg1 4, 2 posts what 21 with arg1 1 and a Bundle holding statusCode
 * and message, 3 posts what 22, and other codes post nothing.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendarel.sdk.api.CallBack;

final class PayCallback implements CallBack.IPayCallback{
    final MiguPayManager.PayTimeoutTask timeoutTask;
    final Handler handler;

    PayCallback(MiguPayManager.PayTimeoutTask timeoutTask, Handler handler) {
        this.timeoutTask = timeoutTask;
        this.handler = handler;
    }

    @Override
    public void onResult(int resultCode, String statusCode, String message) {
        Log.i("PayLog", "pay  result ,  resultCode = " + resultCode + "      statusCode = " + statusCode + "     messsage = " + message);
        // A result after the timeout fired finds completed set and is dropped; otherwise the task
        // is marked and cancelled so it cannot fire.
        if (!timeoutTask.cancelled && timeoutTask != null) {
            if(timeoutTask.completed){
                return;
            }
            timeoutTask.completed = true;
            timeoutTask.cancel();
        }
        if (resultCode == 1) {
            handler.obtainMessage(20,4,0).sendToTarget();
        } else if (resultCode == 2) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("statusCode",statusCode);
            bundle.putString("message",message);
            msg.setData(bundle);
            msg.what = 21;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else if (resultCode == 3) {
            handler.obtainMessage(22).sendToTarget();
        }
    }
}
