/*
 * Dialog button handler that dismisses the alert dialog BaseWebActivity holds at click time; if
 * none is held, the click does nothing.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final BaseWebActivity webActivity;

    DismissDialogListener(BaseWebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (webActivity.mAlertDialog!=null) {
            webActivity.mAlertDialog.dismiss();
        }
    }
}
