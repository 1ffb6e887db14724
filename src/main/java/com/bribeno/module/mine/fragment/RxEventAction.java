package com.bribeno.module.mine.fragment;

import com.bribeno.common.RxEven;
import com.dorvetra.mine.HomeActivity;

import rx.functions.Action1;

/** Refreshes the account header when the login state or the account data changes. */
class RxEventAction implements Action1<RxEven> {
    private final MineFragment fragment;

    RxEventAction(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(RxEven event) {
        switch (event.getEven()) {
            case RxEven.EVEN_GET_USERINFO_SUC:
            case RxEven.EVEN_GET_USERINFO_FAIL:
                // Success and failure both end the account request, so the flag drops either way.
                fragment.accountRequested = false;
                // instanceof is false when the fragment is detached and getActivity() is null, so
                // nothing is hidden then.
                if (fragment.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) fragment.getActivity()).hideProgress();
                }
                fragment.refreshUserInfo();
                break;
            case RxEven.EVEN_LOGIN_SUC:
            case RxEven.EVEN_LOGOUT_SUC:
            case RxEven.EVEN_LOGIN_STATE_UPDATE:
            case RxEven.EVEN_BUY_VIP_SUC:
            case RxEven.EVEN_EXCHANGE_VIP_SUC:
                // These events change only what the header shows; events not listed are ignored.
                fragment.refreshUserInfo();
                break;
        }
    }
}
