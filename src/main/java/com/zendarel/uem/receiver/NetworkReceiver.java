package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zendarel.uem.util.AppConfig;
import com.zendarel.uem.util.AppLog;

/**
 * Keeps a history of network types as "time-type" entries joined by "|", e.g. "1700-WIFI|1800-4G".
 * A new entry is added only when the type changes.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String logTag = NetworkReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(logTag, "network Change");
        AppConfig.init(context);
        String networkCache = AppConfig.getNetworkCache();
        // The first entry is written even when offline, so the cache is never left empty after the
        // first broadcast.
        if ("".equals(networkCache) || networkCache == null) {
            String networkType = getNetworkType(context);
            boolean offline = networkType.equals("无网络");
            if (offline) {
            }
            AppConfig.setNetworkCache(System.currentTimeMillis() + "-" + networkType);
        } else {
            try {
                String networkType = getNetworkType(context);
                // Offline states are never appended once the cache holds an entry.
                if (!networkType.equals("无网络")) {
                    if (networkCache.contains("|")) {
                        String[] ss = networkCache.split("\\|");
                        // Only the newest entry is compared. The type is the text after its first
                        // "-".
                        String item = ss[ss.length - 1];
                        if (networkType.equalsIgnoreCase(item.substring(item.indexOf("-") + 1))) {
                            // Same type as last recorded, so nothing is appended. This keeps
                            // repeated broadcasts from filling the cache with duplicates.
                            return;
                        }
                        AppConfig.setNetworkCache(networkCache + "|" + System.currentTimeMillis() + "-" + networkType);
                    } else {
                        if (networkType.equalsIgnoreCase(networkCache.substring(networkCache.indexOf("-") + 1))) {
                            return;
                        }
                        AppConfig.setNetworkCache(networkCache + "|" + System.currentTimeMillis() + "-" + networkType);
                    }
                }
            } catch (Exception e) {
            }
        }
        AppLog.log(logTag, "Cache network type:" + AppConfig.getNetworkCache());
    }

    /**
     * Wi-Fi takes priority over mobile. Anything other than a connected Wi-Fi or mobile link
     * counts as "无网络".
     */
    private static String getNetworkType(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi != null) {
                NetworkInfo.State wiFiState = wifi.getState();
                if (wiFiState == NetworkInfo.State.CONNECTED) {
                    return "WIFI";
                }
            }
            if (mobile != null) {
                NetworkInfo.State mobileState = mobile.getState();
                if (mobileState == NetworkInfo.State.CONNECTED) {
                    return getMobileNetworkType(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无网络";
    }

    /**
     * Maps the radio type to "2G", "3G" or "4G". Unknown or unlisted types, and any failure, give
     * "无网络".
     */
    private static String getMobileNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        switch (telephonyManager.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_EHRPD:// 14
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:// 12
                            case TelephonyManager.NETWORK_TYPE_HSPAP:// 15
                            case TelephonyManager.NETWORK_TYPE_HSPA:// 10
                            case TelephonyManager.NETWORK_TYPE_HSUPA:// 9
                            case TelephonyManager.NETWORK_TYPE_HSDPA:// 8
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:// 6
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5
                            case TelephonyManager.NETWORK_TYPE_UMTS:// 3
                                return "3G";
                            case TelephonyManager.NETWORK_TYPE_LTE:// 13
                                return "4G";
                            case TelephonyManager.NETWORK_TYPE_1xRTT:// 7
                            case TelephonyManager.NETWORK_TYPE_CDMA:// 4
                            case TelephonyManager.NETWORK_TYPE_EDGE:// 2
                            case TelephonyManager.NETWORK_TYPE_GPRS:// 1
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2G";
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                return "无网络";
                            default:
                                return "无网络";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "无网络";
                    }
                } else {
                    return "无网络";
                }
            } else {
                return "无网络";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "无网络";
        }
    }
}
