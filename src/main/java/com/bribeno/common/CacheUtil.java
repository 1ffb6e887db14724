package com.bribeno.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Page data kept as serialized objects in the cache folder, one file per key.
 */
public class CacheUtil {
    /**
     * Thirty minutes: 30 * 60 * 1000 = 1,800,000 ms since the file was last written.
     */
    private static final long MAX_AGE = 30 * 60 * 1000L;

    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), "page_" + key);
    }

    public static boolean isExpired(Context context, String key) {
        File f = file(context, key);
        // A missing file counts as expired.
        return !f.exists() || System.currentTimeMillis() - f.lastModified() > MAX_AGE;
    }

    public static Object read(Context context, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure, such as a missing file or a class mismatch, gives null.
            return null;
        }
    }

    public static void save(Context context, String key, Serializable data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(data);
        } catch (Exception e) {
            // A failed write removes the partial file, so isExpired does not report it as fresh.
            file(context, key).delete();
        }
    }
}
