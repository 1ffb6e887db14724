/*
 * Handles the picture-code result once it has claimed the timeout task: success stores message as
 * the picture token in verifyInfo and posts what 18 carrying picUrl to the handler, and any other
 * result goes to showPayError.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zendarel.sdk.api.CallBack;

final class PicCallback implements CallBack.IPicCallBack{
    final MiguPayManager.PayTimeoutTask timeoutTask;
    final Handler handler;
    final Context context;

    PicCallback(MiguPayManager.PayTimeoutTask timeoutTask, Handler handler, Context context) {
        this.timeoutTask = timeoutTask;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, String statusCode, String message, String picUrl) {
        // A result arriving after the timeout fired is dropped here.
        if (!timeoutTask.cancelled && timeoutTask != null) {
            if(timeoutTask.completed){
                return;
            }
            timeoutTask.completed = true;
            timeoutTask.cancel();
        }
        Log.i("PayLog", "doQuerySmsCode\n" + "resultCode = " + resultCode + "   \n" + "statusCode  = " + statusCode + "   \n" + "message  = " + message + "  \n picUrl = " + picUrl);
        if (resultCode == 1) {
            //保存鉴权码，用来计费
            MiguPayManager.verifyInfo.setPicToken(message);
            handler.obtainMessage(18, picUrl).sendToTarget();
        } else {
            MiguPayManager.showPayError(context, statusCode, message);
        }
    }
}
