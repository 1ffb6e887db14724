/*
 * Shows a long Snackbar with the message on the given view, and does nothing if either argument is
 * null.
 */
package com.dorvetra.migu.xbly.module.user;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

    public static void showSnackbar(View view, String message) {
        if(view!=null&&message!=null){
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
