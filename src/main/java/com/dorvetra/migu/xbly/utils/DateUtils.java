/*
 * Static helpers that turn dates into text and text into dates, using a pattern the caller passes
 * to SimpleDateFormat. Each call builds its own formatter, so calls share no state.
 */
package com.dorvetra.migu.xbly.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date parseDate(String pattern, String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // If the text does not parse, the stack trace is printed and the current time is returned
        // instead of null or an exception.
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // DateFormat.format(Object) takes the boxed long as epoch milliseconds.
        return sdf.format(millis);
    }
}
