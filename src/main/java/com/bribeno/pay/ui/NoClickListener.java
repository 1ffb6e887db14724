package com.bribeno.pay.ui;

import android.view.View;

/** Hands a tap on the no button to the caller's listener, when one is set. */
class NoClickListener implements View.OnClickListener {
    private final PayTipDialog dialog;

    NoClickListener(PayTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the tap does nothing; nothing here dismisses the dialog.
        if (dialog.noCallback != null) {
            dialog.noCallback.onClick();
        }
    }
}
