/*
 * Copies a URL's body into a local file (two variants), decodes an image file into a
 * density-scaled Bitmap, and deletes files or directory trees. The downloads report success as a
 * boolean and print failures instead of throwing. downloadFile also checks HTTPS hostnames through
 * StrictHostnameVerifier.
 */
package com.dorvetra.migu.xbly.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class FileUtils {
    /**
     * One shared verifier instance for every HTTPS download made by downloadFile.
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = new StrictHostnameVerifier();

    /**
     * 8 KiB copy buffer used by downloadFileFromUrl; downloadFile copies in 1024-byte chunks.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    public static boolean downloadFile(String url, String filename) {
        boolean flag = false;
        InputStream is = null;
        try {
            URL Url = new URL(url);
            HttpURLConnection conn;
            // Upper-casing makes the scheme check case-insensitive; only HTTPS connections get the
            // hostname verifier.
            if (Url.getProtocol().toUpperCase().equals("HTTPS")) {
                conn = (HttpsURLConnection) Url
                        .openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
            } else {
                conn = (HttpURLConnection) Url
                        .openConnection();
            }
            is = conn.getInputStream();
            // Runs after getInputStream has succeeded, so a failed connection leaves an existing
            // file untouched.
            File file = new File(filename);
            if (file.exists())
                file.delete();
            byte[] buf = new byte[1024];
            OutputStream neo = new FileOutputStream(file);
            for (int k = 0; (k = is.read(buf)) != -1; ) {
                neo.write(buf, 0, k);
            }
            neo.close();
            // Set only after every byte is copied and the file closed; any exception leaves it
            // false.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    // /下载文件
    public static boolean downloadFileFromUrl(String fileUrl, String toFile) {
        boolean success = false;
        File file = new File(toFile);
        InputStream inputStream = null;
        try {
            // Deletion happens before connecting, so here a failed download removes the previous
            // file.
            if (file.exists()) {
                file.delete();
            }
            URL url = new URL(fileUrl);
            inputStream = url.openStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // A read of -1 at end of stream ends the loop.
            while ((len = inputStream.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    // /根据文件路径获得BitMap
    public static Bitmap decodeBitmapFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Together with inScaled, asks BitmapFactory to scale the decoded image to this display
        // density.
        options.inTargetDensity = (int) QMUIDisplayHelper.DENSITY;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inScaled = true;
        File file = new File(filePath);
        // Returns null when the file is missing or cannot be read; BitmapFactory also yields null
        // for undecodable data.
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                Bitmap coverBitmap = BitmapFactory.decodeStream(inputStream,
                        null, options);
                inputStream.close();
                return coverBitmap;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
        return null;
    }

    // /删除文件(夹)
    public static boolean deleteRecursively(File dir) {
        // Children are removed first because a directory must be empty before delete succeeds; the
        // first failure stops the walk and leaves the remaining entries in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() gives null on an I/O error, in which case only the directory itself is
            // attempted.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else {
            // A missing path also reports false, since File.delete fails when nothing exists.
            boolean success = dir.delete();
            if (!success) {
                return false;
            }
        }

        return true;
    }
}
