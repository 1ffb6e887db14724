package com.bribeno.pay.ui;

import android.view.View;

/** Hands a tap on the hide button to the caller's listener, when one is set. */
class HideClickListener implements View.OnClickListener {
    private final PayTipDialog dialog;

    HideClickListener(PayTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the tap does nothing; nothing here dismisses the dialog.
        if (dialog.hideCallback != null) {
            dialog.hideCallback.onClick();
        }
    }
}
