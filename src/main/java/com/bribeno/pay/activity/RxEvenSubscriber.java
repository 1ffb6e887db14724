package com.bribeno.pay.activity;

import com.bribeno.common.RxEven;

import rx.functions.Action1;

/** VIP bought elsewhere closes the page; a new login shows the buy page again. */
class RxEvenSubscriber implements Action1<RxEven> {
    private final SunVIPPayActivity activity;

    RxEvenSubscriber(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxEven even) {
        // Any other event, such as a code exchange, is ignored here.
        if (even.getEven() == RxEven.EVEN_BUY_VIP_SUC) {
            activity.finish();
        } else if (even.getEven() == RxEven.EVEN_LOGIN_SUC) {
            activity.refreshUi();
        }
    }
}
