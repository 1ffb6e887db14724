/*
 * Searches the content list for the entry whose id equals the activity's resourceId. It sends
 * message 166 to the activity's handler with that entry's index in arg1, or index 0 when nothing
 * matches.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.os.Message;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.Iterator;

class SeriesIndexRunnable implements Runnable {
    final VideoPlayActivity activity;

    SeriesIndexRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean found = false;
        Iterator<ResourceDetailBean> iterator = this.activity.contentList.iterator();

        while(iterator.hasNext()) {
            ResourceDetailBean bean = iterator.next();
            // A null id stops the scan early, and the not-found branch then reports index 0.
            if (null == bean.getId()) {
                break;
            }

            if (bean.getId().equals(this.activity.resourceId)) {
                int i = this.activity.contentList.indexOf(bean);
                found = true;
                Message message = Message.obtain(this.activity.handler);
                message.arg1 = i;
                message.what = 166;
                this.activity.handler.sendMessage(message);
                break;
            }
        }

        // Each path sends exactly one message 166. For example, a resourceId matching the third
        // entry gives arg1 = 2, and an id found nowhere gives arg1 = 0.
        if (!found) {
            Message message = Message.obtain(this.activity.handler);
            message.arg1 = 0;
            message.what = 166;
            this.activity.handler.sendMessage(message);
        }

    }
}
