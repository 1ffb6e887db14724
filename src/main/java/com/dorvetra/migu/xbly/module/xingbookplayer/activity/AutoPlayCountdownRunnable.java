/*
 * Ticks once per second through the activity's handler, updating the countdown text. When the
 * count reaches zero, it routes to the link of the first recommended resource.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class AutoPlayCountdownRunnable implements Runnable {
    final DorvetraControlActivity activity;

    AutoPlayCountdownRunnable(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The text shows the value before it is decremented. Starting at 3, the ticks show 3, 2
        // and 1, and the tick that shows 1 leaves countdown at 0 and routes.
        int i = this.activity.countdown;
        this.activity.countdown = i - 1;
        this.activity.time.setText(i + "秒后播放下一本");
        if (this.activity.countdown == 0) {
            try {
                // Any null along the recommendation chain, or an empty list, is caught and reported
                // by a toast instead of playing.
                MoreLinkHelper.getInstance().dealUrlRoute(this.activity, this.activity.playerViewModel.resourceList.getValue().get(0).getLink());
                return;
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                ToastUtils.showToast(this.activity, "未获取到下一本,无法播放");
                return;
            }
        }
        // Each tick continues the countdown by posting itself again; once zero is reached it is
        // not posted again, whether routing worked or not.
        this.activity.handler.postDelayed(this, 1000L);
    }
}
