package com.bribeno.module.apkupdate.dialog;

import android.app.Activity;

/** An update that must be taken: the dialog cannot be dismissed. */
public class ForceUpdateDialog extends UpdateDialog {
    public ForceUpdateDialog(Activity activity) {
        super(activity);
        // Set after super so it overrides the default true: no "以后再说" button and no back-key
        // close.
        dismissible = false;
    }
}
