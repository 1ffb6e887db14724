/*
 * On click, sends TV event "11" and switches the activity from its play-end panel back to the
 * playing panel, resetting the page labels to previous/next page and clearing the paid flag.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final TvControlActivity activity;
    ReplayClickListener(TvControlActivity a){ this.activity=a; }

    @Override
    public void onClick(View v) {
        activity.sendTvEvent("11", 3);
        activity.rlPlayend.setVisibility(View.GONE);
        activity.rlPlaying.setVisibility(View.VISIBLE);
        activity.tvPre.setText("上一页");
        activity.tvNext.setText("下一页");
        activity.paid = false;
    }
}
