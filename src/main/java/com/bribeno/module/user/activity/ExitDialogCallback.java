package com.bribeno.module.user.activity;

import android.content.DialogInterface;

/** The exit prompt's "是" (its first button) leaves the page and drops the text. */
class ExitDialogCallback implements DialogInterface.OnClickListener {
    private final FeedbackActivity activity;

    ExitDialogCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button closes the dialog. Only the negative one finishes the page.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            activity.finish();
        }
    }
}
