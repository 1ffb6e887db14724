/*
 * Static helpers that report network state and read the wlan0 interface's hardware address. The
 * two availability checks return false without asking the connectivity service when the INTERNET
 * permission is not granted, and otherwise report whether the chosen network exists and is
 * connected.
 */
package com.weldadex.mediaplay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class NetworkUtil {

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		int status = context.checkCallingOrSelfPermission("android.permission.INTERNET");
		if (status == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager connectivity = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// There may be no active network, and that null counts as unavailable.
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			available = (network != null && network.isConnected()) ? true : false;
		}
		return available;
	}

	/**
	 * 检查wifi是否可用
	 */
	public static boolean isWifiAvailable(Context context) {
		boolean available = false;
		int status = context.checkCallingOrSelfPermission("android.permission.INTERNET");
		if (status == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager connectivity = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			available = (network != null && network.isConnected()) ? true : false;
		}
		return available;
	}

	/**
	 * 获取wlan0 mac地址。
	 */
	public static String getMacAddress() {
		String line = "";
		String macSerial = "unknown";
		try {
			// Runs a shell command that reads the interface's address file from sysfs; the first
			// line it prints becomes the result.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Stops at the first line read or at end of stream; with no output the result stays
			// "unknown".
			for (; null != line; ) {
				line = input.readLine();
				if (line != null) {
					macSerial = line.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			// 赋予默认值
			ex.printStackTrace();
			macSerial = "unknown";
		}
		return macSerial;
	}
}
