package com.bribeno.migu.activity;

import android.content.DialogInterface;

/** The "确定" of the log-out prompt logs the account out; "取消" only closes the prompt. */
class LogOutConfirmListener implements DialogInterface.OnClickListener {
    private final MiguAccountManagerActivity activity;

    LogOutConfirmListener(MiguAccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button but the positive one does nothing here; the dialog closes by itself.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.logOut();
        }
    }
}
