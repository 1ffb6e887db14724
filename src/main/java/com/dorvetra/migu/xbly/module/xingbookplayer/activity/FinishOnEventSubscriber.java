package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;

/**
 * Finishes the activity when the bus delivers event 540014; other events are ignored.
 */
class FinishOnEventSubscriber implements d.d.c_2<RxEven> {
    final DorvetraControlActivity activity;

    FinishOnEventSubscriber(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RxEven rxEven) {
        if (rxEven.getEven() == 540014) {
            this.activity.finish();
        }
    }
}
