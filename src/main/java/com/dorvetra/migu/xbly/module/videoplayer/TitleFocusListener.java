package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

/**
 * Click listener that only moves focus to the activity's title text view.
 */
class TitleFocusListener implements android.view.View.OnClickListener {
    final VideoPlayActivity activity;

    TitleFocusListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.mTvTitle.requestFocus();
    }
}
