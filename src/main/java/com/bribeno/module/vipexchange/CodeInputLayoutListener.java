package com.bribeno.module.vipexchange;

import android.view.ViewTreeObserver;

/** The exchange button can be pressed while a code is entered. */
class CodeInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VipexchageActivity activity;

    CodeInputLayoutListener(VipexchageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass, so the button follows the field's length; an empty field
        // disables it.
        activity.mBtExchange.setEnabled(activity.mTvCode.length() > 0);
    }
}
