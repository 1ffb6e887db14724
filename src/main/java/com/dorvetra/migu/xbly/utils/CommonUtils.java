package com.dorvetra.migu.xbly.utils;

import android.text.format.DateUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * dateFormat and date are shared statics and SimpleDateFormat is not thread-safe, so
     * formatDate must not be called concurrently.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private static final Date date = new Date();

    public static final char separator = ',';

    public static String formatDate(long time) {
        date.setTime(time);
        return dateFormat.format(date);
    }

    public static String formatDateTime(long time) {
        date.setTime(time);
        // A new formatter is built per call, but the shared date is still set first, so this is
        // not thread-safe either.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static int parseInt(String s, int defaultValue) {
        // Null or "" returns defaultValue without trying to parse it.
        if (s != null && !s.equals("")) {
            try {
                defaultValue = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    public static float parseFloat(String s, float defaultValue) {
        if (s != null && !s.equals("")) {
            try {
                defaultValue = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    public static long parseLong(String s, long defaultValue) {
        if (s != null && !s.equals("")) {
            try {
                defaultValue = Long.parseLong(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (s != null && !s.equals("")) {
            try {
                // Boolean.parseBoolean never throws; any text other than "true", ignoring case,
                // gives false.
                defaultValue = Boolean.parseBoolean(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    public static String join(String[] a) {
        if (a == null || a.length == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        int n = a.length;
        for (int i = 0; i < n; i++) {
            sb.append(a[i]);
            // A separator is added after every element except the last, so {"a","b"} gives "a,b";
            // null elements append "null".
            if (i >= 0 && i < n - 1) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    public static final String md5(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            // Uses the platform default charset, so non-ASCII input may hash differently between
            // platforms.
            byte[] btInput = message.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, so this takes the high nibble; the mask undoes sign
                // extension of negative bytes.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a null message, returns null.
            return null;
        }
    }

    /**
     * 检查输入的string是否为空
     *
     * @param str string
     * @return true if the str is not null, not "" and not "null"
     */
    public static boolean isValid(String str) {
        // The literal string "null" counts as invalid too.
        return str != null && !"".equals(str) && !"null".equals(str);
    }

    /**
     * 如果string为空则返回""
     *
     * @param str string
     * @return "" or original string
     */
    public static String emptyIfInvalid(String str) {
        return !isValid(str) ? "" : str;
    }

    public static String md5File(String file) {
        MessageDigest md = null;
        DigestInputStream digestInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            md = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            digestInputStream = new DigestInputStream(fileInputStream, md);
            byte[] buffer = new byte[1024];
            while (digestInputStream.read(buffer) > 0) ;
            md = digestInputStream.getMessageDigest();
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Either stream may still be null if opening failed; the catch absorbs that
            // NullPointerException.
            try {
                digestInputStream.close();
            } catch (Exception ex) {
            }
            try {
                fileInputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    public static String toHex(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char str[] = new char[buffer.length * 2];
        int k = 0;
        for (byte byte0 : buffer) {
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    public static String formatCount(int count) {
        StringBuilder sb = new StringBuilder();
        // Counts above 10000 keep one truncated decimal: 12345 gives "1.2万", 20500 gives "2万"
        // because a remainder of 1000 or less is dropped, and exactly 10000 prints "10000".
        if (count > 10000) {
            sb.append(count / 10000);
            int remainder = count % 10000;
            if (remainder > 1000) {
                sb.append(".").append(remainder / 1000);
            }
            sb.append("万");
        } else {
            sb.append(count);
        }

        return sb.toString();
    }

    public static String formatRelativeTime(long ts) {
        StringBuilder sb = new StringBuilder("");
        long delta = System.currentTimeMillis() - ts;
        // Anything within a minute either way, including slightly future timestamps, shows "刚刚".
        if (Math.abs(delta) < DateUtils.MINUTE_IN_MILLIS) {
            sb.append("刚刚");
        } else if (delta < DateUtils.HOUR_IN_MILLIS && delta > 0) {
            sb.append(delta / DateUtils.MINUTE_IN_MILLIS).append("分钟前");
        } else if (delta < DateUtils.DAY_IN_MILLIS && delta > 0) {
            sb.append(delta / DateUtils.HOUR_IN_MILLIS).append("小时前");
        } else {
            sb.append(CommonUtils.formatDate(ts));
        }

        return sb.toString();
    }

    // true for characters that XML does not allow, except NUL
    public static boolean isValidXmlChar(char c) {
        // Despite the name, this returns true for characters XML forbids; NUL, tab, LF and CR
        // return false.
        if (c == 0) {
            return false;
        }

        if (c == 0x9 || c == 0xA || c == 0xD) {
            return false;
        }

        // cut the range wanted from unwanted chars
        if (c < 0x20) {
            return true;
        } else if (c <= 0xD7FF) {
            return false;
        } else if (c < 0xE000) {
            return true;
        } else if (c <= 0xFFFD) {
            return false;
        } else if (c < 0x10000) {
            return true;
        } else if (c <= 0x10FFFF) {
            return false;
        } else {
            return true;
        }

    }

    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            // The search for close starts after the opening marker, so overlapping markers aren't
            // matched; returns null if either marker is missing.
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }


}
