package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvetra.migu.xbly.home.XbApplication;

public class NetUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) XbApplication.getMainContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A click that needs the network is let through only while a network is up. */
    public static boolean shouldBlockClick() {
        return !isNetworkAvailable();
    }
}
