package com.dorvetra.migu.xbly.module.pay.alipay;

public class StringUtils2 {
    /**
     * The text between the first open and the next close after it, or null if either is missing.
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) return null;
        int start = str.indexOf(open);
        if (start < 0) return null;
        // The close search starts after the end of open. For "x=1;y" with "x=" and ";" this gives
        // "1".
        int end = str.indexOf(close, start + open.length());
        return end < 0 ? null : str.substring(start + open.length(), end);
    }
}
