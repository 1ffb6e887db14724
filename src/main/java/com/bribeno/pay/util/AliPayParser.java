package com.bribeno.pay.util;

/** Cuts the signed part out of an Alipay result string. */
public class AliPayParser {
    /** The text between the first open and the next close after it, or null when either is missing. */
    public static String getBetween(String text, String open, String close) {
        if (text == null || open == null || close == null) {
            return null;
        }
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        // The search for close starts after open, so they can't overlap. E.g. "a{b}c" with "{" and
        // "}" gives "b".
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? null : text.substring(start, end);
    }
}
