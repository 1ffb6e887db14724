package com.bribeno.module.minecollect.fragment;

import com.bribeno.common.RxEven;
import com.bribeno.module.minecollect.activity.MineCollectActivity;

import rx.Subscriber;

/** A collect made elsewhere, or a new login, reloads the page's collection. */
class RxEventSubscriber extends Subscriber<RxEven> {
    private final CollectPageFragment fragment;

    RxEventSubscriber(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(RxEven event) {
        // Only these two events reload; the offset resets first so the request starts at the first
        // item.
        if (event.getEven() == RxEven.EVEN_DORVETRA_COLLECT_SUCESS || event.getEven() == RxEven.EVEN_LOGIN_SUC) {
            MineCollectActivity.collectCondition.setOffset(0);
            fragment.requestFirstPage(MineCollectActivity.collectCondition);
        }
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are dropped; per the Rx contract, no further events arrive afterwards.
     */
    @Override
    public void onError(Throwable e) {
    }
}
