/*
 * Receives the push SDK's registration result and only logs it under the "TPush" tag. Success logs
 * the token and flag; failure logs the token, error code and message.
 */
package com.dorvetra.migu.xbly.home;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {
    final XbApplication application;

    PushRegisterCallback(XbApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Log.w("TPush", "+++ register push sucess. token:" + data + "flag" + flag);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
    }
}
