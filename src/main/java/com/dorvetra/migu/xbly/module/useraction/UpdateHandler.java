/*
 * Handles message 0 on the log HandlerThread and starts an upload when logs are waiting and none
 * is in flight.
 */
package com.dorvetra.migu.xbly.module.useraction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvetra.migu.xbly.utils.LogUtil;

// for sending logs
class UpdateHandler extends Handler {
    final UserActionManager manager;

    UpdateHandler(UserActionManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.debug("alilog", "---MSG_UPDATE_INFO----");
        // While enabled, an empty list or an upload in flight re-posts the message every 5000 ms,
        // so this polling stops only once enabled is false.
        if(manager.enabled) {
            if(!manager.logList.isEmpty() && !manager.sending) {
                manager.sendLogs();
            } else
                manager.handler.sendEmptyMessageDelayed(0,5000);
        }
    }
}
