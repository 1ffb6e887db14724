package com.bribeno.module.user.activity;

import android.content.DialogInterface;

/** The skip prompt: "是" (its second button) makes a new account for the third-party user without a phone. */
class SkipDialogListener implements DialogInterface.OnClickListener {
    private final BindPhoneActivity activity;

    SkipDialogListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed on any button. Only the positive one creates the account.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.generateAccount();
        }
    }
}
