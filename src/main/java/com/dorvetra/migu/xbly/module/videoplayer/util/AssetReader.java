/*
 * Loads a bundled asset file into a string decoded as UTF-8.
 */
package com.dorvetra.migu.xbly.module.videoplayer.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * asset读取类
 *
 */
public class AssetReader {

    /**
     * Private, so the class is used only through its static method.
     */
    private AssetReader() {
    }

    /**
     * 读取Asset中的文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容，读取失败时为null
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
