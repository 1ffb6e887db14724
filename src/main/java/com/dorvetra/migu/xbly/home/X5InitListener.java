/*
 * Callback for the QbSdk pre-initialization. It logs the view-init result, then sets
 * XbApplication.sXbSuccess to true whatever the reported boolean is.
 */
package com.dorvetra.migu.xbly.home;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class X5InitListener implements QbSdk.PreInitCallback {
    final XbApplication application;

    X5InitListener(XbApplication application) {
        this.application = application;
    }

    @Override
    public void onViewInitFinished(boolean b) {
        //x5内核初始化完成的回调，为true表示x5内核加载成功
        Log.e("apptbs", " onViewInitFinished is " + b);
        XbApplication.sXbSuccess = true;
    }

    @Override
    public void onCoreInitFinished() {

    }
}
