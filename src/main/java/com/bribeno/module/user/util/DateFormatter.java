package com.bribeno.module.user.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Formats a date with a pattern. */
public class DateFormatter {
    public static String format(Calendar calendar, String pattern) {
        // A new formatter each call, since SimpleDateFormat isn't thread-safe; the Chinese locale
        // fixes month and day names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
