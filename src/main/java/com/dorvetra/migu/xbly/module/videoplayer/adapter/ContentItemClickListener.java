/*
 * Handles a tap on a list row. It compares the position captured at bind time with the adapter's
 * playingPosition and either shows a toast or asks the adapter's listener to play the bean.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class ContentItemClickListener implements View.OnClickListener {
    final ResourceDetailBean bean;
    final ContentAdapter contentAdapter;
    final int position;

    ContentItemClickListener(ContentAdapter contentAdapter, int position,
                             ResourceDetailBean resourceDetailBean) {
        this.contentAdapter = contentAdapter;
        this.position = position;
        this.bean = resourceDetailBean;
    }

    @Override
    public void onClick(View v) {
        // playingPosition is read at click time, so a change made after binding is honoured.
        if (this.position == contentAdapter.playingPosition) {
            //提示已经在播放了
            ToastUtil.showToast(v.getContext(), "正在播放本集！");
        } else {
            contentAdapter.listener.onItemPlay(this.bean);
        }
    }
}
