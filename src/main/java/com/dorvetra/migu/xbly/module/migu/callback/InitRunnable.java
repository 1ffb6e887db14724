/*
 * Runs on a pool thread queued by initSdk and starts SDK initialisation with the main activity,
 * handing itself, which holds the caller's InitCallback, to InitResultCallback.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import com.zendarel.sdk.api.MiguSdk;
import com.dorvetra.migu.xbly.home.XbApplication;

final class InitRunnable implements Runnable {
    final MiguPayManager.InitCallback callback;
    InitRunnable(MiguPayManager.InitCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        //在Application 或另用线程（以下为子线程）加载快速支付SDK
        MiguSdk.initializeApp(XbApplication.getmMainActivity(),new InitResultCallback(this));
    }
}
