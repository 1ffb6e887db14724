/*
 * When run, it only shows a network-timeout toast on the PayTimeoutTask's activity and performs no
 * retry itself.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager.PayTimeoutTask;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class NetworkTimeoutRetry implements Runnable {
    final PayTimeoutTask host;
    NetworkTimeoutRetry(PayTimeoutTask host){
        this.host = host;
    }
    @Override
    public void run(){
        ToastUtils.showToast(host.activity, "网络连接超时请重试！");
    }
}
