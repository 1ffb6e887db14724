package com.bribeno.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/** The V2 prompt: title, message, then negative and positive buttons (type 2) or one button. */
public class AlertDialogBuilder {
    /**
     * Keeps the last dialog shown; each show replaces it.
     */
    private AlertDialog dialog;

    public AlertDialog show(Activity activity, String title, String message, String negative, String positive,
                            DialogInterface.OnClickListener listener, int type, float scale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // && binds tighter than ||, so type 2, or both labels given, gives two buttons.
        if (type == 2 || !TextUtils.isEmpty(negative) && !TextUtils.isEmpty(positive)) {
            builder.setNegativeButton(negative, listener).setPositiveButton(positive, listener);
        } else {
            // One button: the negative label if set, else the positive, with the same listener.
            builder.setPositiveButton(TextUtils.isEmpty(negative) ? positive : negative, listener);
        }
        dialog = builder.show();
        return dialog;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
