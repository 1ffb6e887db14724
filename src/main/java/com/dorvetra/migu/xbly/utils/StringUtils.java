package com.dorvetra.migu.xbly.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        // Only null and a zero-length string count as empty; whitespace such as " " does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
