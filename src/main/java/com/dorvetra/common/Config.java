/*
 * Loads settings once, when the class is first used: the static block reads the "dbxb" file in the
 * app's files directory into two Properties objects, then three init methods copy values into
 * public static fields. The Properties must be loaded before the init methods run; if the file is
 * absent, both stay null and every field keeps its default.
 */
package com.dorvetra.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import com.dorvetra.migu.xbly.home.XbApplication;

public class Config {
	public static String pid;
	
	private static Properties debugProperties = null;
	private static Properties configProperties = null;
	
	public static boolean isDebugMode = false;
	
	public static String server_url_prefix = "";
	public static String server_url_sto = "";
	
	public static int preRelease;
	public static int index;
	public static int isTest;

	static{
		if(debugProperties == null){
			// Both blocks read this same file, so debugProperties and configProperties hold the
			// same keys.
			File myFile = new File(XbApplication.getContext().getFilesDir(), "dbxb");
			if(myFile  != null && myFile.exists()){
				debugProperties = new Properties();
				FileInputStream in = null;
				try {
					in = new FileInputStream(myFile);
					debugProperties.load(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		if(configProperties == null){
			File myFile = new File(XbApplication.getContext().getFilesDir(), "dbxb");
			if(myFile  != null && myFile.exists()){
				configProperties = new Properties();
				FileInputStream in = null;
				try {
					in = new FileInputStream(myFile);
					configProperties.load(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		initDebugMode();
		initIp();
		initpreRelease();
	}
	
	private static void initDebugMode(){
		if(debugProperties != null){
			String str = debugProperties.getProperty("a");
			// Only the exact string "1" turns debug mode on; a missing key or any other value
			// leaves it false.
			if("1".equals(str)){
				isDebugMode = true;
			}
		}
	}
	
	private static void initIp(){
		if(configProperties != null){
			// A missing key makes getProperty return null, replacing the "" default with null.
			server_url_prefix = configProperties.getProperty("SERVER_URL_PREFIX");
			server_url_sto = configProperties.getProperty("SERVER_URL_STO");
			// pid stays null without the file, and becomes "0000" when the file exists but lacks
			// the key.
			pid = configProperties.getProperty("pid", "0000");
		}
	}
	
	private static void initpreRelease() {
		if(configProperties != null){
			// The current value (0 unless set) is the fallback, so a missing key keeps it; " 2 "
			// trims to 2, while a non-numeric value throws NumberFormatException out of the static
			// initializer.
			preRelease = Integer.valueOf(configProperties.getProperty("preRelease", String.valueOf(preRelease)).trim());
			index = Integer.valueOf(configProperties.getProperty("index", String.valueOf(index)).trim());
			isTest = Integer.valueOf(configProperties.getProperty("isTest", String.valueOf(isTest)).trim());
		}
		
	}
}
