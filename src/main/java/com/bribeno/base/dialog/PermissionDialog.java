package com.bribeno.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells the user which feature a refused permission leaves out. */
public class PermissionDialog {

    public static void show(Activity activity, String title, String message) {
        // The button only closes the dialog; it has no listener.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
