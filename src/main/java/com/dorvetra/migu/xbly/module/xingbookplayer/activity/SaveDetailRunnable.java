/*
 * Records the current resource in the history table. When the view model holds a detail, it stamps
 * that same bean with the current time in milliseconds and inserts it through historyDao. A null
 * detail is skipped.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class SaveDetailRunnable implements Runnable {
    final DorvetraPlayerActivity.JsObject jsObject;

    SaveDetailRunnable(DorvetraPlayerActivity.JsObject jsObject) {

        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        ResourceDetailBean detail = jsObject.activity.viewModel.currentResource.getValue();
        if (detail != null) {
            detail.setDate(System.currentTimeMillis());
            XbApplication.getDatabase().historyDao().insert(detail);
        }
    }
}
