/*
 * Clears the collect flag in the local history table for every id in the callback's list. It is
 * meant to run on a disk IO executor.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import com.dorvetra.migu.xbly.home.XbApplication;

class CancelCollectDbTask implements Runnable {
    final CancelCollectCallback callback;
    CancelCollectDbTask(CancelCollectCallback callback12) {
        this.callback = callback12;
    }

    @Override
    public void run() {
        XbApplication.getDatabase().historyDao().updateCollectFlagForIds(callback.collectedList, false);
    }
}
