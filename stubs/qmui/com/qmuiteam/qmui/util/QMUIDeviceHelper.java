// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.util;

import android.os.Build;

public class QMUIDeviceHelper {
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Unlike QMUI, any Flyme build counts here; the version number is not checked.
     */
    public static boolean isFlymeVersionHigher5_2() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
