/*
 * Leaves the player on click, posting one of two RxBus events depending on whether playback has
 * ended, then finishing the activity.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;

class ExitPlayerClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    ExitPlayerClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.playEnded) {
            // The pending autoHideRunnable is cancelled only on this branch, and 540010 is posted.
            this.activity.handler.removeCallbacks(this.activity.autoHideRunnable);
            RxBus.getInstance().post(new RxEven(540010));
        } else {
            // 540014 is the code FinishOnEventSubscriber reacts to by finishing its activity.
            RxBus.getInstance().post(new RxEven(540014));
        }
        this.activity.finish();
    }
}
