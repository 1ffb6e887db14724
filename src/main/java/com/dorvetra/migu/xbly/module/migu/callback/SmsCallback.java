/*
 * Handles the SMS-code result once it has claimed the timeout task: success toasts that the code
 * was sent and keeps message as the SMS token for pay, and failures go to showPayError.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.content.Context;
import android.util.Log;

import com.zendarel.sdk.api.CallBack;
import com.dorvetra.migu.xbly.utils.ToastUtils;

final class SmsCallback implements CallBack.ISmsCallBack{
    final MiguPayManager.PayTimeoutTask timeoutTask;
    final Context context;

    SmsCallback(MiguPayManager.PayTimeoutTask timeoutTask,Context context){
        this.timeoutTask = timeoutTask;
        this.context = context;
    }
    @Override
    public void onResult(int resultCode, String statusCode, String message) {
        if (!timeoutTask.cancelled && timeoutTask != null) {
            if (timeoutTask.completed) {
                return;
            }
            timeoutTask.completed = true;
            timeoutTask.cancel();
        }
        Log.i("PayLog", "doQuerySmsCode\n" + "resultCode = " + resultCode + "   \n" + "statusCode  = " + statusCode + "   \n" + "message  = " + message);
        if (resultCode == 1) {
            ToastUtils.showToast(context, "验证码短信已发送，请注意查收");
            //保存鉴权码
            MiguPayManager.verifyInfo.setSmsToken(message);
        } else {
            // A failed request leaves the stored SMS token unchanged.
            MiguPayManager.showPayError(context, statusCode, message);
        }
    }
}
