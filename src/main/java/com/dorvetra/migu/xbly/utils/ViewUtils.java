package com.dorvetra.migu.xbly.utils;

import android.widget.TextView;

import java.util.Locale;

/**
 * Text styles of the app (titles and highlighted texts are drawn bold) and price display.
 */
public class ViewUtils {
    public static void applyTitleStyle(TextView view) {
        CommonUtils.setBold(view);
    }

    public static void applyTextStyle(TextView view) {
        CommonUtils.setBold(view);
    }

    public static void applyStyle(TextView view) {
        CommonUtils.setBold(view);
    }

    public static void styleTextView(TextView view) {
        CommonUtils.setBold(view);
    }

    /** A price in fen as yuan with two decimals, e.g. 1990 gives "19.90". */
    public static String formatPrice(int fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }
}
