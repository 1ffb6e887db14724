/*
 * Handles the server reply to a cancel-collect request. On failure it only shows a toast. On
 * success it updates the list, the activity and then the local database.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.ArrayList;

class CancelCollectCallback extends AbsAPICallback {
    final CollectFragment fragment;
    /**
     * Resource ids the server was asked to cancel; CancelCollectDbTask reads them later on a disk
     * IO thread.
     */
    final ArrayList collectedList;

    CancelCollectCallback(CollectFragment CollectFragment,  ArrayList colllectList) {
        fragment  = CollectFragment;
        this.collectedList = colllectList;
    }

    @Override
    protected void onError(String message) {
        ToastUtil.showToast(XbApplication.getInstance(), "取消收藏失败");
    }

    @Override
    public void onNext(Object obj) {
        fragment.adapter.removeSelected();
        ToastUtil.showToast(XbApplication.getInstance(), "取消收藏成功");
        CollectActivity collectActivity  = (CollectActivity)fragment.getActivity();
        // getActivity returns null once the fragment is detached, so edit mode is left only while
        // it is attached.
        if (collectActivity != null) {
            collectActivity.setEditMode(false);
        }
        // The database write runs after the UI changes, on the disk IO executor rather than the
        // main thread.
        AppExecutors.getInstance().diskIO().execute(
                new CancelCollectDbTask(this)
        );
    }
}
