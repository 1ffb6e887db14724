/*
 * Shares the current resource's title, brief, cover and interaction URL through ShareHelper. A
 * non-null brief is taken as the sign that the detail data has loaded; otherwise a toast asks the
 * user to reload.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.utils.ShareHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class ShareClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    ShareClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.detailBean.getBrief() != null) {
            ShareHelper.getInstance().share2(this.activity, this.activity.detailBean.getTitle(), this.activity.detailBean.getBrief(), this.activity.detailBean.getCover(), this.activity.getInteractionUrl());
        } else {
            ToastUtils.showToast(XbApplication.getInstance(), "数据加载失败，请重新加载...");
        }
    }
}
