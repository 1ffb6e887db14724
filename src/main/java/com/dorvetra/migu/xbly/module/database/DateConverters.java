/*
 * Converts between Date and epoch-millisecond Long values for stored columns. A null on either
 * side maps to null instead of throwing.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverters {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
