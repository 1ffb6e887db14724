/*
 * Dialog button handler that dismisses BaseWebActivity's alert dialog if one is held and then
 * finishes the activity.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final BaseWebActivity webActivity;

    FinishOnClickListener(BaseWebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (webActivity.mAlertDialog != null) {
            webActivity.mAlertDialog.dismiss();
        }
        // Finish runs even when no dialog is held, so this button always leaves the page.
        webActivity.finish();
    }


}
