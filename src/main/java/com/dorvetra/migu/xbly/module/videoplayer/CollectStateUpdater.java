/*
 * Repaints the collect icon and label in the More panel's view holder to match the favourite state
 * it is given.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.R;

class CollectStateUpdater implements VideoPlayActivity.CollectCallback {
    final VideoPlayActivity.MoreViewHolder holder;

    CollectStateUpdater(VideoPlayActivity.MoreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCollectResult(boolean b) {
        // True sets the collected drawable and "已收藏" label; false sets the uncollected drawable
        // and plain "收藏" label.
        if (b) {
            this.holder.ivCollect.setBackgroundResource(R.drawable.video_colleted);
            this.holder.mTvTvtitleCollect.setText("已收藏");
        } else {
            this.holder.mTvTvtitleCollect.setText("收藏");
            this.holder.ivCollect.setBackgroundResource(R.drawable.video_nocollect);
        }

    }
}
