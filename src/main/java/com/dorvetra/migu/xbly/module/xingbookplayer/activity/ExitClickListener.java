/*
 * Closes the activity on click and then posts event 540009 on the RxBus.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;

class ExitClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    ExitClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
        // finish() does not end this method, so the event is still posted after it.
        RxBus.getInstance().post(new RxEven(540009));
    }
}
