/*
 * Reads one key from a properties file in the app's assets; getPID uses it to read PID from
 * config.properties as an int.
 */
package cn.tallenix.xbook.util;

import android.content.Context;

import java.util.Properties;

/**
 * 读取assets中的properties配置
 */
public class PropertiesUtil {
	public static String getPropertiesURL(Context c, String fileName,
			String keyName) {
		String value = null;
		Properties urlProperties = new Properties();
		try {
			urlProperties.load(c.getAssets().open(fileName));
			// A missing key yields "0"; any failure opening or loading the file leaves value null.
			value = urlProperties.getProperty(keyName, "0");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	/**
	 * 获得PID
	 */
	public static int getPID(Context c){
		String pidStr = getPropertiesURL(c, "config.properties", "PID");
		int pid = 0;
		if(pidStr != null){
			try{
				// A null or non-numeric value leaves pid at 0.
				pid = Integer.valueOf(pidStr);
			}catch(NumberFormatException e){
				//DO NOTHING.
			}
		}
		return pid;
	}
}
