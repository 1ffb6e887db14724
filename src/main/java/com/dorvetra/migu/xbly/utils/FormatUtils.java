/*
 * Formats millisecond durations as clock-style text, filters a string character by character to an
 * allowed set, and prints epoch milliseconds as yyyy-MM-dd in the default time zone.
 */
package com.dorvetra.migu.xbly.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {
    // / 格式化时间
    public static String formatDuration(long duration, boolean showHour, boolean showMinutes,
                                        boolean showSeconds) {
        // With all flags set, 3725000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and
        // hours 1, so "1:02:05". A unit is reduced only when the next larger one is shown, so
        // without hours the result is "62:05".
        String minis;
        if (showSeconds) {
            long second = duration / 1000;
            if (showMinutes) {
                second %= 60;
            }
            minis = second < 10 ? "0" + second : String.valueOf(second);
        } else {
            minis = null;
        }
        String minuts;
        if (showMinutes) {
            long minute = duration / (1000 * 60);
            if (showHour) {
                minute %= 60;
            }
            minuts = minute < 10 ? "0" + minute : String
                    .valueOf(minute);
        } else {
            minuts = null;
        }
        String houres;
        if (showHour) {
            houres = String
                    .valueOf(duration / (1000 * 60 * 60));
        } else {
            houres = null;
        }

        StringBuilder sb = new StringBuilder();
        // A colon follows hours only when minutes are shown, and follows minutes only when seconds
        // are; hours are not zero-padded.
        if (houres != null)
            sb.append(houres).append(showMinutes ? ":" : "");
        if (minuts != null)
            sb.append(minuts).append(showSeconds ? ":" : "");
        if (showSeconds)
            sb.append(minis);
        return sb.toString();
    }

    public static String stripSpecialChars(String filter) {
        StringBuilder sb = new StringBuilder();
        Pattern p = Pattern
                .compile("^[ a-zA-Z\\u4e00-\\u9fa5,_0-9]{0,15}+$");
        // Each character is matched alone, keeping spaces, ASCII letters, digits, commas,
        // underscores and U+4E00–U+9FA5 ideographs, e.g. "a-b 中!" becomes "ab 中"; total length is
        // not limited.
        int len = filter.length();
        for (int i = 0; i < len; i++) {
            char c = filter.charAt(i);
            String cs = "" + c;
            if (p.matcher(cs).matches()) {
                sb.append(cs);
            }
        }
        return sb.toString();
    }

    public static String formatDate(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
