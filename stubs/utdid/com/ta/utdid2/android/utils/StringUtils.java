// Stand-in for utdid's string helper (com.ta.utdid2), not in the served utdid artifact.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
