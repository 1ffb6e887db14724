package com.dorvetra.migu.xbly.module.useraction;

// clear cached logs that were sent
// runs on the log handler's thread
class ClearSentRunnable implements Runnable {
    final SendLogCallback callback;

    ClearSentRunnable(SendLogCallback cb) {
        callback = cb;
    }
    @Override
    public void run() {
        // The emptiness check is done without the lock; removeAll itself runs under the lock.
        if(!callback.manager.logList.isEmpty()) {
            synchronized (callback.manager) {
                callback.manager.logList.removeAll(callback.logs);
            }
        }
        // Clears only after the removal so the handler never resends entries already uploaded.
        callback.manager.sending = false;
    }
}
