/*
 * Handles the play button on the control screen, and always closes that screen afterwards.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;

/**
 * 播放控制按钮点击事件
 */
class PlayToggleClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    PlayToggleClickListener(DorvetraControlActivity dorvetraControlActivity) {

        activity = dorvetraControlActivity;
    }

    @Override
    public void onClick(View v) {
        // When playback had ended, the pending auto-hide callback is removed and event 540010 is
        // posted, which RxEventSubscriber handles by replaying. Otherwise 540014 resumes play.
        if (activity.playEnded) {
            activity.handler.removeCallbacks(activity.autoHideRunnable);
            RxBus.getInstance().post(new RxEven(540010));
        } else {
            RxBus.getInstance().post(new RxEven(540014));
        }
        activity.finish();
    }
}
