/*
 * Runnable that HomeFeedController.showData runs on the disk-I/O executor. It saves the latest
 * response under the key "Home" plus the controller's suffix and logs whether the save succeeded.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.utils.ActivityUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;

class CacheWriteTask implements Runnable {
    final HomeFeedController controller;
    final ResponseBean bean;

    CacheWriteTask(HomeFeedController controller, ResponseBean bean) {
        this.controller = controller;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The key must match the one that loadCache and showData read back, or the cache will
        // never be found.
        if (ActivityUtils.saveObject(controller.activity, "Home" + controller.cacheKeySuffix, bean)) {
            LogUtil.debug("Home" + controller.cacheKeySuffix + "缓存成功");
        } else {
            LogUtil.debug("Home" + controller.cacheKeySuffix + "缓存失败");
        }
    }
}
