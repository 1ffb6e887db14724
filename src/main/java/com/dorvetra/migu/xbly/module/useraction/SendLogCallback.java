package com.dorvetra.migu.xbly.module.useraction;

import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.LogUtil;

import java.util.List;

// callback for sending logs
class SendLogCallback extends AbsAPICallback {
    final UserActionManager manager;
    final List logs;
    SendLogCallback(UserActionManager manager, List logs) {
        this.manager = manager;
        this.logs = logs;
    }

    /**
     * Casts without checking; the API always yields ResultBean.
     */
    @Override
    public void onNext(Object o) {
        onSuccess((ResultBean) o);
    }

    /**
     * On failure nothing is removed, so the same entries are resent later.
     */
    @Override
    protected void onError(String message) {
        manager.sending = false;
        LogUtil.info("logtest","sending ali error : " + message);
    }

    public void onSuccess(ResultBean resultBean) {
        // Removal happens on the handler thread, so it is ordered after any pending send message.
        // After stop() the log thread has quit and drops the post, so the sent entries are
        // cleared here instead; otherwise they would be uploaded again after a restart.
        ClearSentRunnable clear = new ClearSentRunnable(this);
        if (!manager.handler.post(clear)) {
            clear.run();
        }
        LogUtil.info("logtest","sending  ali suc ");
    }
}
