package com.bribeno.dino;

import com.bribeno.common.RxEven;

import rx.functions.Action1;

/** After a login or a purchase the module starts again, so it shows the new state. */
class RxEvenHandler implements Action1<RxEven> {
    private final DinoTestActivity activity;
    private final String params;

    RxEvenHandler(DinoTestActivity activity, String params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void call(RxEven event) {
        // Other events are ignored.
        switch (event.getEven()) {
            case RxEven.EVEN_LOGIN_SUC:
            case RxEven.EVEN_BUY_RESOURCE_SUC:
            case RxEven.EVEN_BUY_VIP_SUC:
                // Restarts with the params given at construction, not any newer ones.
                activity.dinoWebView.startModule(activity.moduleName, params);
                break;
        }
    }
}
