package com.bribeno.module.minedownload.ui;

import android.view.View;

import com.bribeno.webview.download.downloadbean.DownloadBean;

/** Ticks or unticks a row for deletion and keeps the adapter's list of chosen downloads. */
class DelChooseClickListener implements View.OnClickListener {
    private final DownloadListitemUI.ViewHolder holder;
    private final DownloadBean bean;

    DelChooseClickListener(DownloadListitemUI.ViewHolder holder, DownloadBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The tick follows the flag even without a list; the choice then shows but is not
        // recorded.
        holder.checked = !holder.checked;
        holder.mIvDelChoose.setSelected(holder.checked);
        if (holder.beanList == null)
            return;
        if (holder.checked) {
            holder.beanList.add(bean);
        } else {
            holder.beanList.remove(bean);
        }
    }
}
