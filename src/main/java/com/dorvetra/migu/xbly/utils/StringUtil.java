package com.dorvetra.migu.xbly.utils;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        // Only null and a zero-length string count as empty; whitespace such as " " does not.
        return s != null && s.length() > 0;
    }
}
