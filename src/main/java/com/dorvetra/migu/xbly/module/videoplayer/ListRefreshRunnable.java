/*
 * Runs on the UI thread with the index found by CurrentSeriesUpdater. It marks and scrolls to the
 * playing row, sets the collect text from the current resource's flag, and repaints the More
 * panel's collect controls only while that dialog is showing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.R;

class ListRefreshRunnable implements Runnable {
    final CurrentSeriesUpdater owner;
    final int position;

    ListRefreshRunnable(CurrentSeriesUpdater owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // setPlayingPosition is called before notifyDataSetChanged so the adapter redraws the rows
        // with the new playing marker already in place.
        this.owner.activity.contentAdapter.setPlayingPosition(this.position);
        this.owner.activity.contentAdapter.notifyDataSetChanged();
        this.owner.activity.mLvList.setSelection(this.position);
        if (this.owner.activity.currentResource.isCollectFlag()) {
            this.owner.activity.mIvCollect.setText(this.owner.activity.getString(R.string.xb_collected));
        } else {
            this.owner.activity.mIvCollect.setText(this.owner.activity.getString(R.string.xb_uncollect));
        }

        // The holder is touched only while the More dialog is showing, using the same drawable and
        // label pairs as CollectStateUpdater.
        if (this.owner.activity.isMoreDialogShowing()) {
            if (this.owner.activity.currentResource.isCollectFlag()) {
                this.owner.activity.moreViewHolder.ivCollect.setBackgroundResource(R.drawable.video_colleted);
                this.owner.activity.moreViewHolder.mTvTvtitleCollect.setText("已收藏");
            } else {
                this.owner.activity.moreViewHolder.mTvTvtitleCollect.setText("收藏");
                this.owner.activity.moreViewHolder.ivCollect.setBackgroundResource(R.drawable.video_nocollect);
            }
        }

    }
}
