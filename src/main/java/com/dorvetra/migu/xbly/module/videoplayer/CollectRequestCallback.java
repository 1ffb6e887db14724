/*
 * Handles the network reply to a favourite toggle request for the activity's current resource. On
 * success, handleResult flips the resource's collect flag and shows a toast chosen from the old
 * flag. It then passes the new state to the optional listener, clears the activity's isCollecting
 * flag and adds a "Collect" user-action log. On error it shows the message and also clears
 * isCollecting.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.content.Context;

import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class CollectRequestCallback extends AbsAPICallback {
    /**
     * Activity whose currentResource and isCollecting fields this callback reads and writes.
     */
    final VideoPlayActivity activity;
    final VideoPlayActivity.CollectCallback listener;

    CollectRequestCallback(VideoPlayActivity activity, VideoPlayActivity.CollectCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        this.handleResult((ResultBean) o);
    }

    @Override
    protected void onError(String errorMsg) {
        ToastUtil.showToast(this.activity, errorMsg);
        // Reset here as on success, so a failed request does not leave the activity marked as
        // collecting.
        this.activity.isCollecting = false;
        if (!this.activity.currentResource.isCollectFlag()) {
        }

    }

    public void handleResult(ResultBean resultBean) {
        // The toast is picked before the flip: a flag that is still true means the request just
        // removed the favourite.
        if (this.activity.currentResource.isCollectFlag()) {
            ToastUtil.showToast(this.activity, "取消收藏成功");
        } else {
            ToastUtil.showToast(this.activity, "收藏成功");
        }

        this.activity.currentResource.setCollectFlag(!this.activity.currentResource.isCollectFlag());
        if (this.listener != null) {
            this.listener.onCollectResult(this.activity.currentResource.isCollectFlag());
        }

        this.activity.isCollecting = false;
        UserActionManager.getInstance().addLog((new AliLogBean()).setType("Collect").setCurrentId(this.activity.currentResource.getId()).setCurrent(UserActionManager.getPageNameFromContext((Context) this.activity)));
    }
}
