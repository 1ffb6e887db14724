package com.dorvetra.migu.xbly.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.dorvetra.migu.xbly.c.ServerConfig;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {

    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity) {
        Window win = activity.getWindow();
        Window window = win;
        // Bit 26 is passed as both value and mask, so only that one window flag changes and all
        // others keep their values.
        window.setFlags(1 << 26, 1 << 26);
    }

    public static boolean isImmersiveSupported() {
        // KitKat is the minimum; below Lollipop it also needs one of the two device checks to
        // pass.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && (com.qmuiteam.qmui.util.QMUIDeviceHelper.isMIUI()
                || com.qmuiteam.qmui.util.QMUIDeviceHelper.isFlymeVersionHigher5_2()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
    }

    /**
     * Returns the text after "cid_" in the first asset file name under "channel" that splits into
     * exactly two parts, such as "cid_1234" giving "1234". When no name matches, or listing fails,
     * it returns "0000".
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
                String[] strings = tempName.split("cid_");
                if (strings.length == 2) {
                    return strings[1];
                }
            }
            return "0000";
        } else {
            // With the local override set, the configured pid is used and the assets are never
            // read.
            return ServerConfig.pid;
        }

    }

    public static String getFilesDirPath() {
        return XbApplication.getMainContext().getFilesDir().getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return XbApplication.getMainContext().getCacheDir().getAbsolutePath();
    }

    public static String getStorageDirPath() {
        // External storage is used only when it is both mounted and writable; otherwise, or when
        // the app's external dir is null, this falls back to the data directory.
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

    public static String getExternalCacheDirPath() {
        File f = XbApplication.getMainContext().getExternalCacheDir();
        if (f == null) {
            f = XbApplication.getMainContext().getCacheDir();
        }
        return f.getAbsolutePath();
    }

    /**
     * Each character is picked with equal chance as an uppercase letter, a lowercase letter or a
     * digit. Rounding makes the first and last letter, A/Z and a/z, half as likely as the others.
     * A length of 0 or less gives "".
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sBuffer = new StringBuffer();
        char ch;
        int temp;
        for (int i = 0; i < length; i++) {
            switch (random.nextInt(3)) {
                case 0:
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
        // Eleven digits: a 1, then 3 to 9, then nine more digits.
        Pattern p = Pattern.compile("^1[3456789]\\d{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String getAppDataDirPath() {
        return XbApplication.getMainContext().getFilesDir().getAbsolutePath();
    }

    public static void syncCookies(Context context, String url) {
        // A null or empty url does nothing, so no cookie sync happens.
        if (url == null || url.isEmpty()) return;

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        Set<String> cookieSetStr = sharedPreferences.getStringSet("cookie", new HashSet<String>());

        // Every cookie stored under "cookie" is set on the one url given; the stored set is left
        // as it is.
        for (String cookie : cookieSetStr) {
            cookieManager.setCookie(url, cookie);
            LogUtils.debug("synCookies", "Adding Header cookie");
        }
        CookieSyncManager.getInstance().sync();
    }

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
     * Splits the number into major = version/100 and minor = version%100, and drops a trailing
     * zero from the minor. For example 300 gives "3", 310 gives "3.1" and 312 gives "3.12". A
     * minor below 10, such as 305, gives "3.05".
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
        // Adds 0.5 before truncating, so the pixel size is rounded to the nearest whole pixel and
        // not cut down.
        return (int) (XbApplication.getInstance().getResources().getDimension(dimenId) + 0.5);
    }

    public static void setBold(TextView view) {
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
        }
    }
}
