/*
 * Runnable queued by CollectCallback on the disk executor that writes one item's collect flag into
 * the local history table, keyed by the item's id.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

/**
 * 收藏后往本地数据库更新状态
 */
class CollectUpdateTask implements Runnable {

    final CollectCallback owner;
    final ResourceDetailBean bean;

    CollectUpdateTask(CollectCallback owner, ResourceDetailBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        // Reads the flag when the task runs, after CollectCallback has already flipped it.
        XbApplication.getDatabase().historyDao().updateCollectFlag(bean.getId(), bean.isCollectFlag());
    }
}
