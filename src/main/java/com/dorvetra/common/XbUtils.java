/*
 * Static helpers for storage checks and root paths, display names for locale codes, regex checks
 * for phone, user name, email and 16-digit strings, and a channel code read from asset file names.
 * They share no state, and the root-path helpers read the application's main context.
 */
package com.dorvetra.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dorvetra.migu.xbly.home.XbApplication;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XbUtils {

	/**
	 * Eleven digits in all: one of the listed three-digit prefixes followed by eight more.
	 */
	public static final String PATTERN_CMCMOBILENUM="^(134|135|136|137|138|139|147|150|151|152|157|158|159|178|182|183|184|187|188)[0-9]{8}$";

	@SuppressLint("NewApi")
	public static long getSDcardAvailableStorage() {

		String state = Environment.getExternalStorageState();
		// The result is free bytes when mounted, -1 when mounted read-only, and -2 in any other
		// state.
		long freeSpace=-1;
		if (Environment.MEDIA_MOUNTED.equals(state)){
			File fSDcard=Environment.getExternalStorageDirectory();
			StatFs statfs=new StatFs(fSDcard.getPath());
			if(Build.VERSION.SDK_INT>=18){
				freeSpace=statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
			}else{
				// Casting before multiplying keeps the product in long; int arithmetic would
				// overflow once free space passes about 2 GB.
				freeSpace=((long)statfs.getBlockSize()) * statfs.getAvailableBlocks();
			}
		}else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
			freeSpace=-1;
		}else{
			freeSpace=-2;
		}
		return freeSpace;
	}

	/**
	 * 获取存储根目录
	 */
	public static String getRootDirectory() {

		String state = Environment.getExternalStorageState();
		String rootDirectory = null;
	
		
		Environment.isExternalStorageEmulated();
		
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			File fSDcard = Environment.getExternalStorageDirectory();
			
			// Writable external storage yields the app's own external files directory; otherwise
			// the internal files directory is used.
			if (fSDcard.canWrite()) {
				rootDirectory = XbApplication.getMainContext().getExternalFilesDir(null).getPath();
				
			} else{
				rootDirectory = XbApplication.getMainContext().getFilesDir().getPath();
			}
			
		} else{
			rootDirectory = XbApplication.getMainContext().getFilesDir().getPath();
		}
		return rootDirectory ;
	}

	public static String getoldRootDirectory() {

		String state = Environment.getExternalStorageState();
		String rootDirectory = null;
		Environment.isExternalStorageEmulated();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			File fSDcard = Environment.getExternalStorageDirectory();
			
			if (fSDcard.canWrite()) {
				// Unlike getRootDirectory, this returns the shared external root or the system
				// data directory rather than app-specific folders.
				rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
			} else {
				rootDirectory = Environment.getDataDirectory().getAbsolutePath() ;
			}
		} else
		{
			rootDirectory = Environment.getDataDirectory().getAbsolutePath() ;
		}
		return rootDirectory ;
	}



	public static String getLanguage(String id){
		if(id==null){
			return "";
		}
		Locale locale=null;
		StringBuffer sb=new StringBuffer();
		String[] strs;
		if(id.contains(",")){
			// Each comma part is either a bare language or language_country; "en_US,fr" gives
			// "English (United States),French" under an English default locale.
			strs=id.split(",");
			for(String str:strs){
				if(str.contains("_")){
					String[] strs1=str.split("_");
					locale=new Locale(strs1[0], strs1[1]);
				}else{
					locale=new Locale(str);
				}
				if(sb.length()==0){
					sb.append(locale.getDisplayName());
				}else{
					sb.append(","+locale.getDisplayName());
				}
			}
		}else{
			if(id.contains("_")){
				String[] strs1=id.split("_");
				locale=new Locale(strs1[0], strs1[1]);
			}else{
				locale=new Locale(id);
			}
			sb.append(locale.getDisplayName());
		}
		return sb.toString();
	}


	/**
	 * 判断sd卡是否可用
	 */
	public static boolean isSDCardAvailable(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits, starting with 1 and then 3, 5, 7 or 8.
		Pattern p = Pattern.compile("^1[3578]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isChinaMobileNO(String mobiles){
		Pattern p = Pattern.compile(PATTERN_CMCMOBILENUM);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isRightUName(String uname) {
		// Two to twenty characters from ASCII letters, digits, underscore and the CJK range U+4E00
		// to U+9FA5.
		Pattern p = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}$");
		Matcher m = p.matcher(uname);
		return m.matches();
	}

	public static boolean isEmail(String email){
		// The domain is either a bracketed dotted numeric prefix or dot-ended labels, closed by 2
		// to 4 letters or 1 to 3 digits and an optional ].
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static String getChannel(Context context) {
		// Debug mode skips the asset scan and returns Config.pid.
		if(Config.isDebugMode){
			return Config.pid;
		}
		String channel="0000";
		try {
			AssetManager am=context.getAssets();
			String[] fs=am.list("channel");
			for(int i=0;i<fs.length;i++){
				// The first asset under channel whose name splits into exactly two parts around
				// cid_ sets the code, so "cid_1234" gives "1234"; if nothing matches, or listing
				// fails, the code stays "0000".
				String[] s=fs[i].split("cid_");
				if(s.length==2){
					channel=s[1];
					break;
				}
			}
		} catch (IOException e) {
			Log.e("XbUtils", "channel get error = "+e.getMessage());
		}	
		return channel;
	}

	public static boolean isCardId(String cardinal){
		// Exactly sixteen digits, with nothing else.
		Pattern p = Pattern.compile("^\\d{16}$");
		Matcher m = p.matcher(cardinal);
		return m.matches();
	}
}
