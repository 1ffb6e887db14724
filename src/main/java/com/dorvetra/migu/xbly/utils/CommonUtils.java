/*
 * Static helpers used across the app: parsing strings with fallbacks, MD5 hex of text or files,
 * date, count and version formatting for display, storage paths, channel lookup from assets,
 * cookie restore into WebView, and small view tweaks. The path, dimension and cookie helpers read
 * the application through XbApplication, so that must be set up before they run. formatDate and
 * formatDateTime share one static Date, and formatDate also shares one static SimpleDateFormat;
 * formatRelativeTime reuses formatDate for older timestamps. No other state is kept between calls.
 */
package com.dorvetra.migu.xbly.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.dorvetra.migu.xbly.c.ServerConfig;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;

public class CommonUtils {
    /**
     * Day-only pattern in the device's default locale, created once and reused by every formatDate
     * call, including those made from formatRelativeTime.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Reused holder: formatDate and formatDateTime set its time right before formatting, so its
     * value only means something during one call.
     */
    private static final Date date = new Date();

    /**
     * Placed between elements by join, with no spaces around it.
     */
    public static final char separator = ',';

    /**
     * Formats milliseconds since the epoch as a day in the default time zone; for example 0 gives
     * 1970-01-01 when that zone is UTC.
     */
    public static String formatDate(long time) {
        date.setTime(time);
        return dateFormat.format(date);
    }

    /**
     * Unlike formatDate, this builds a new formatter on each call and includes the time of day to
     * the second.
     */
    public static String formatDateTime(long time) {
        date.setTime(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Returns defaultValue for null, empty or unparseable input; ("12", 0) gives 12, while ("12a",
     * 0) and (" 12", 0) give 0, since Integer.parseInt neither skips letters nor trims spaces.
     */
    public static int parseInt(String s, int defaultValue) {
        if (s != null && !s.equals("")) {
            try {
                defaultValue = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    /**
     * Same fallback rule; Float.parseFloat also accepts exponent forms, so "1e3" gives 1000.0, and
     * it trims surrounding whitespace, unlike parseInt.
     */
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

    /**
     * Same fallback rule over the long range, so "9999999999" parses here even though it overflows
     * parseInt.
     */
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

    /**
     * Any non-empty input is decided by Boolean.parseBoolean: only "true" in any letter case gives
     * true, and other text such as "yes" gives false rather than defaultValue.
     */
    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (s != null && !s.equals("")) {
            try {
                defaultValue = Boolean.parseBoolean(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    /**
     * Joins the elements with separator; {"a","b","c"} gives "a,b,c", a null element appears as
     * "null", and a null or empty array gives "".
     */
    public static String join(String[] a) {
        if (a == null || a.length == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        int n = a.length;
        for (int i = 0; i < n; i++) {
            sb.append(a[i]);
            // The separator goes between elements only, so no trailing comma is written after the
            // last one.
            if (i >= 0 && i < n - 1) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    /**
     * Lowercase 32-character hex MD5 of the message's bytes in the platform default charset; any
     * exception, including the one from a null message, makes it return null.
     */
    public static final String md5(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            byte[] btInput = message.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Each digest byte becomes two hex characters, so the 16-byte MD5 yields 32
            // characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so >>> 4 then & 0xf keeps just the high
                // nibble; for 0xAB (-85) this picks index 0xA, and the next line picks 0xB.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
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

    /**
     * Streams the file through a DigestInputStream in 1 KB reads and returns uppercase hex via
     * toHex, unlike md5's lowercase; a missing or unreadable file returns null.
     */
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
            // Close errors are ignored; if opening failed, the stream variables are still null and
            // the resulting exception is caught here too.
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

    /**
     * Uppercase hex, two characters per byte, using the same nibble split as md5; {0x0F, (byte)
     * 0xA0} gives "0FA0" and an empty array gives "".
     */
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

    /**
     * Above 10000 shows ten-thousands plus at most one decimal digit and the 万 unit: 12345 gives
     * "1.2万", 15000 gives "1.5万", 20500 gives "2万"; 10000 itself and smaller values print as plain
     * numbers.
     */
    public static String formatCount(int count) {
        StringBuilder sb = new StringBuilder();
        if (count > 10000) {
            sb.append(count / 10000);
            int remainder = count % 10000;
            // Strictly greater, so a remainder of exactly 1000 adds no decimal: 11000 gives "1万".
            if (remainder > 1000) {
                sb.append(".").append(remainder / 1000);
            }
            sb.append("万");
        } else {
            sb.append(count);
        }

        return sb.toString();
    }

    /**
     * Turns a timestamp into a short label relative to now: within one minute either way gives 刚刚,
     * 90 seconds ago gives 1分钟前, 5 hours ago gives 5小时前, and anything older than a day or more
     * than a minute ahead falls back to formatDate.
     */
    public static String formatRelativeTime(long ts) {
        StringBuilder sb = new StringBuilder("");
        long delta = System.currentTimeMillis() - ts;
        // Math.abs lets timestamps up to a minute in the future, such as those from a slightly
        // fast server clock, count as just now as well.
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
        if (c == 0) {
            return false;
        }

        // Tab, line feed and carriage return are allowed in XML, so they return false here.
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

    /**
     * Returns the text between the first open and the next close after it, or null when any
     * argument is null or either marker is missing; ("a[b]c", "[", "]") gives "b".
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            // Searching for close only after the end of open skips any earlier close; ("x]y[z]",
            // "[", "]") gives "z".
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, which the annotation marks; the method itself
     * does no version check.
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The flag is passed as both value and mask, so only that one window flag changes and all
        // others keep their values.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * True on KitKat or later when the device is MIUI or Flyme above 5.2, and on any Lollipop or
     * later device.
     */
    public static boolean isImmersiveSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && (QMUIDeviceHelper.isMIUI()
                || QMUIDeviceHelper.isFlymeVersionHigher5_2()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
    }

    /**
     * Looks for an asset under "channel" whose name splits on "cid_" into exactly two parts and
     * returns the second; "cid_1234" gives "1234". When none matches or listing fails it returns
     * "0000", and when ServerConfig.localOverride is set it returns ServerConfig.pid without
     * reading assets.
     */
    public static String getChannelId(Context context) {
        if (!ServerConfig.localOverride) {
            AssetManager assetManager = context.getAssets();
            String[] names = null;
            try {
                names = assetManager.list("channel");
            } catch (IOException e) {
                Log.e("cjp", "channel get error = " + e.getMessage());
                return "0000";
            }
            for (int i = 0; i < names.length; i++) {
                String tempName = names[i];
                // A name with no "cid_" gives one part and one with it twice gives three, so both
                // are skipped and the loop moves on.
                String[] strings = tempName.split("cid_");
                if (strings.length == 2) {
                    return strings[1];
                }
            }
            return "0000";
        } else {
            return ServerConfig.pid;
        }

    }

    /**
     * Internal files directory; getAppDataDirPath returns the same path.
     */
    public static String getFilesDirPath() {
        return XbApplication.getMainContext().getFilesDir().getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return XbApplication.getMainContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Uses the app's external files directory when external storage is mounted and its root is
     * writable, else the system data directory; the null check covers getExternalFilesDir
     * returning null even in that case.
     */
    public static String getStorageDirPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().canWrite()) {
            File f = XbApplication.getMainContext().getExternalFilesDir(null);
            if (f == null) {
                f = Environment.getDataDirectory();
            }
            return f.getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * Falls back to the internal cache directory when getExternalCacheDir returns null, so a path
     * is always returned.
     */
    public static String getExternalCacheDirPath() {
        File f = XbApplication.getMainContext().getExternalCacheDir();
        if (f == null) {
            f = XbApplication.getMainContext().getCacheDir();
        }
        return f.getAbsolutePath();
    }

    /**
     * Each character first picks one of three classes with equal chance: an uppercase letter, a
     * lowercase letter, or a digit; a length of 0 or below gives "".
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sBuffer = new StringBuffer();
        char ch;
        int temp;
        for (int i = 0; i < length; i++) {
            switch (random.nextInt(3)) {
                case 0:
                    // Math.random() * 25 + 65 rounds to a value from 65 to 90, the codes of 'A' to
                    // 'Z'; the lowercase case uses 97 to 122, the codes of 'a' to 'z'.
                    ch = (char) Math.round(Math.random() * 25 + 65);
                    sBuffer.append(String.valueOf(ch));
                    break;
                case 1:
                    ch = (char) Math.round(Math.random() * 25 + 97);
                    sBuffer.append(String.valueOf(ch));
                    break;
                case 2:
                    temp = new Random().nextInt(10);
                    sBuffer.append(String.valueOf(temp));
                    break;
            }
        }
        return sBuffer.toString();
    }


    /**
     * 前端就能够判断手机号格式是否正确
     */
    public static boolean isPhoneNumber(String str) {
        // Exactly 11 digits: 1, then one of 3 to 9, then nine more; "13800000000" matches and
        // "12800000000" does not.
        Pattern p = Pattern.compile("^1[3456789]\\d{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String getAppDataDirPath() {
        return XbApplication.getMainContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Copies cookies stored as a string set under key "cookie" in the "cookie" preferences file
     * into the WebView CookieManager for the given url, then flushes them; a null or empty url
     * does nothing.
     */
    public static void syncCookies(Context context, String url) {
        if (url == null || url.isEmpty()) return;

        // CookieSyncManager.getInstance(), used for the final sync, throws unless createInstance
        // has run first, so this call must stay before it.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // With no stored set, the empty default skips the loop and only the sync runs.
        Set<String> cookieSetStr = sharedPreferences.getStringSet("cookie", new HashSet<String>());

        for (String cookie : cookieSetStr) {
            cookieManager.setCookie(url, cookie);
            LogUtils.debug("synCookies", "Adding Header cookie");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Reports true when the package manager knows the package; with GET_UNINSTALLED_PACKAGES this
     * also counts apps uninstalled with their data kept, and null or empty names give false.
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the value as major times 100 plus a two-digit minor: 300 gives "3", 210 gives "2.1",
     * 215 gives "2.15", 203 gives "2.03"; the "1.0" start value is always overwritten.
     */
    public static String formatVersion(int version) {
        String res = "1.0";
        int v1 = version / 100;
        int v2 = version % 100;
        if (v2 == 0) {
            res = String.valueOf(v1);
        } else {
            int digv2 = v2 % 10;
            if (digv2 == 0) {
                res = v1 + "." + v2 / 10;
            } else {
                res = v1 + "." + v2 / 10 + digv2;
            }
        }
        return res;
    }

    public static int dimenToPixel(int dimenId) {
        // Adding 0.5 before truncating rounds positive sizes to the nearest pixel: 10.6 gives 11
        // and 10.4 gives 10.
        return (int) (XbApplication.getInstance().getResources().getDimension(dimenId) + 0.5);
    }

    /**
     * Uses fake bold on the text paint, so it works with any typeface; a null view is ignored.
     */
    public static void setBold(TextView view) {
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
        }
    }
}
