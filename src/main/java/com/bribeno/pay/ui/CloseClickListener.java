package com.bribeno.pay.ui;

import android.view.View;

/** Hands a tap on the close icon (reported as no) to the caller's listener, when one is set. */
class CloseClickListener implements View.OnClickListener {
    private final PayTipDialog dialog;

    CloseClickListener(PayTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The close icon reuses noCallback, so closing and pressing no can't be told apart.
        if (dialog.noCallback != null) {
            dialog.noCallback.onClick();
        }
    }
}
