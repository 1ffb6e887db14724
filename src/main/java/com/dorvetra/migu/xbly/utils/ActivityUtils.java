package com.dorvetra.migu.xbly.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects cached as files in the app's cache folder, one file per key; a cache older than a day
 * counts as expired.
 */
public class ActivityUtils {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long CACHE_TIME = 24 * 60 * 60 * 1000L;

    private static File cacheFile(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }

    public static boolean saveObject(Context context, String key, Object object) {
        // The key is used as a file name in the cache folder. Any failure, such as an object that
        // isn't serializable, gives false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(context, key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object readObject(Context context, String key) {
        File file = cacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // An unreadable file is deleted so later reads don't fail on it again.
            file.delete();
            return null;
        }
    }

    public static Object readCache(Context context, String key) {
        return readObject(context, key);
    }

    public static boolean isCacheExpired(Context context, String key) {
        File file = cacheFile(context, key);
        // Age is counted from the file's last write. A missing file counts as expired; readObject
        // itself never checks age.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > CACHE_TIME;
    }
}
