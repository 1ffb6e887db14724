// Stand-in for the in-house utility library (cn.*.util), not public: number parsing and formatting.
package cn.lib.core.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NumberParser {
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A count for display: below 10000 as is, above in units of 10000 ("万") with one decimal. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.ROOT, "%.1f万", count / 10000f);
    }

    public static String format(int count) {
        return formatCount(count);
    }

    /** A time in milliseconds as a date, e.g. "2018-06-29". */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** The calendar day of a time in milliseconds, as format(long) writes it. */
    public static String formatDay(long time) {
        return format(time);
    }

    /** MD5 of the text as lower-case hex. */
    public static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
