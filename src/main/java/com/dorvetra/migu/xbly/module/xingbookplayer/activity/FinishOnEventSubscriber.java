/*
 * Finishes the activity when an RxBus event with code 540014 arrives, which is the code
 * ExitPlayerClickListener posts when playback has not ended; every other code is ignored.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import rx.functions.Action1;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;

class FinishOnEventSubscriber implements Action1<RxEven> {
    final DorvetraControlActivity activity;

    FinishOnEventSubscriber(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxEven rxEven) {
        if (rxEven.getEven() == 540014) {
            this.activity.finish();
        }
    }
}
