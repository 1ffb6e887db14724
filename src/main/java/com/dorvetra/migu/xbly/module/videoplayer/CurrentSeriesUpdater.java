/*
 * Finds the content-list entry whose id equals the current resource's id and makes that entry the
 * current resource. It then posts a ListRefreshRunnable with the entry's index to the UI thread.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.Iterator;

class CurrentSeriesUpdater implements Runnable {
    final VideoPlayActivity activity;

    CurrentSeriesUpdater(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Iterator iterator = this.activity.contentList.iterator();

        while(iterator.hasNext()) {
            ResourceDetailBean bean = (ResourceDetailBean)iterator.next();
            // A null id ends the whole search, so no later entry is matched.
            if (null == bean.getId()) {
                break;
            }

            if (bean.getId().equals(this.activity.currentResource.getId())) {
                this.activity.currentResource = bean;
                final int i = this.activity.contentList.indexOf(bean);
                // The adapter, list and collect views are updated from the posted runnable on the
                // UI thread, not here.
                this.activity.runOnUiThread(new ListRefreshRunnable(this, i));
                break;
            }
        }

    }
}
