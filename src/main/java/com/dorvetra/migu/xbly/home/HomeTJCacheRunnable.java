/*
 * Runs on the disk executor and saves a TJBean response under a key made of "HomeTj" and the
 * controller's page, then writes a verbose log line for success or failure.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.utils.ActivityUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;

class HomeTJCacheRunnable implements Runnable {
    final HomeTJLoadCallback callback;
    final TJBean bean;

    HomeTJCacheRunnable(HomeTJLoadCallback callback, TJBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The boolean from saveObject only chooses the log line; a failed save is neither retried
        // nor shown to the user.
        if (ActivityUtils.saveObject(callback.controller.getContext(), "HomeTj" + callback.controller.page, bean)) {
            LogUtil.verbose("HomeTj" + callback.controller.page + "缓存成功");
        } else {
            LogUtil.verbose("HomeTj" + callback.controller.page + "缓存失败");
        }
    }
}
