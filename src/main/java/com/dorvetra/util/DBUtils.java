/*
 * Picks the base addresses for the API server and the file server. In debug mode a non-empty value
 * in Config replaces the built-in default; outside debug mode the default is always used.
 */
package com.dorvetra.util;

import android.text.TextUtils;

import com.dorvetra.common.Config;

public class DBUtils {

    public static String getServerAddrList() {
        String result = null;
        if (Config.isDebugMode) {
            if (TextUtils.isEmpty(Config.server_url_prefix))
                result = "http://api-server.example/";
            else
                result = Config.server_url_prefix;
        } else
            result = "http://api-server.example/";
        return result;

    }

    public static String getStoAddrList() {
        String result = null;
        if (Config.isDebugMode) {
            if (TextUtils.isEmpty(Config.server_url_sto))
                result = "http://file-server.example/";
            else
                result = Config.server_url_sto;
        } else
            result = "http://file-server.example/";
        return result;

    }

    /**
     * Returns Config.isDebugMode, the same flag that decides the overrides above.
     */
    public static boolean getIsTest() {

        return com.dorvetra.common.Config.isDebugMode;
    }
}
