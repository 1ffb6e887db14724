package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;

public class DimenUtils {
    /** A dimension resource in whole pixels, rounded. */
    public static int dimenToPixel(int dimenResId) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel, e.g. 10.6 gives
        // 11.
        return (int) (XbApplication.getMainContext().getResources().getDimension(dimenResId) + 0.5f);
    }
}
