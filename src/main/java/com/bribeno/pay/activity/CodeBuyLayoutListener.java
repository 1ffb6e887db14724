package com.bribeno.pay.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/** While a VIP code is typed the bottom bar offers the code exchange instead of the tier payment. */
class CodeBuyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VIPPayActivity activity;

    CodeBuyLayoutListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Exactly one of the two is shown after every layout: the code button while text exists,
        // the pay bar otherwise.
        boolean typing = activity.mEditText.length() > 0;
        activity.mPaycodeButton.setVisibility(typing ? View.VISIBLE : View.GONE);
        activity.payButtonRl.setVisibility(typing ? View.GONE : View.VISIBLE);
    }
}
