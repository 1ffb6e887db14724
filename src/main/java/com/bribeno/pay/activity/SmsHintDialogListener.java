package com.bribeno.pay.activity;

import android.content.DialogInterface;

/** Back from the SMS app: "关闭" leaves the page, "取消" stays. */
class SmsHintDialogListener implements DialogInterface.OnClickListener {
    private final SunVIPPayActivity activity;

    SmsHintDialogListener(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, including the negative one, only dismisses the dialog and keeps the
        // page.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
