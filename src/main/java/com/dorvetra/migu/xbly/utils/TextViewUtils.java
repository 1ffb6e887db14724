package com.dorvetra.migu.xbly.utils;

import android.widget.TextView;

public class TextViewUtils {
    public static void setBold(TextView view) {
        CommonUtils.setBold(view);
    }
}
