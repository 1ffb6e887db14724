package com.bribeno.pay.activity;

import com.bribeno.common.RxEven;

import rx.functions.Action1;

/** After a phone-bill payment the screen asks the server whether the user is VIP now. */
class VipEventSubscriber implements Action1<RxEven> {
    private final VIPPayActivity activity;

    VipEventSubscriber(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxEven even) {
        // SDK success alone doesn't make the user VIP; the server query decides.
        if (even.getEven() == RxEven.EVEN_SUN_PAY_SUC) {
            activity.queryVipState();
        }
    }
}
