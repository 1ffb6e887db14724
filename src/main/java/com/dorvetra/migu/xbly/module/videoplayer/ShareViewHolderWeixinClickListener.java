package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding for one more share-target button. The ButterKnife base class filters
 * rapid repeats before doClick sends the view to the share holder's shared onClick.
 */
class ShareViewHolderWeixinClickListener extends DebouncingOnClickListener {
    final VideoPlayActivity$ShareViewHolder_ViewBinding binding;
    final VideoPlayActivity.ShareViewHolder holder;

    ShareViewHolderWeixinClickListener(VideoPlayActivity$ShareViewHolder_ViewBinding binding, VideoPlayActivity.ShareViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    public void doClick(View view) {
        holder.onClick(view);
    }
}
