/*
 * Debounced click binding for the More panel's play-mode view. Rapid repeats are dropped by the
 * ButterKnife base class, and doClick forwards the view to the holder's onClick.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreViewHolderPlayModeClickListener extends DebouncingOnClickListener {
    final VideoPlayActivity$MoreViewHolder_ViewBinding binding;
    final VideoPlayActivity.MoreViewHolder holder;

    MoreViewHolderPlayModeClickListener(VideoPlayActivity$MoreViewHolder_ViewBinding binding, VideoPlayActivity.MoreViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    public void doClick(View view) {
        holder.onClick(view);
    }
}
