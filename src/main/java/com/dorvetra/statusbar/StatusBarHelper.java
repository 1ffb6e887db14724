package com.dorvetra.statusbar;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * The color only shows while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added
     * first.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
