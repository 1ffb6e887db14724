/*
 * Classifies URL strings by their suffix into the video, audio and image codes defined here,
 * strips query strings, and pulls a named value out of CRLF-separated request text.
 */
package com.dorvetra.wimo;

import android.util.Log;

public class UrlStringUtil {
	public static final int FILE_VIDEO=1;
	public static final int FILE_AUDIO=2;
	public static final int FILE_IMAGE=3;

	public static String getMainUrl(String strurl){
		
		if(strurl!=null)
			if(strurl.contains("?")){
				// Drops everything from the first question mark, so "a.mp3?x=1" becomes "a.mp3".
				strurl=strurl.substring(0, strurl.indexOf("?"));
			}
		return strurl;
	}
	
	public static int getUrlFileType(String strurl){
		
		// Stays -1 for null, empty or unrecognised suffixes.
		int nRet=-1;
		
		if(strurl!=null && strurl.length()!=0){
			
			// Lower-casing lets "SONG.MP3" match.
			strurl = strurl.toLowerCase();
			
			if (strurl.endsWith("mp3") || strurl.endsWith("wav") || strurl.endsWith("ogg") || strurl.endsWith("flac") || strurl.endsWith("aac"))
				nRet=FILE_AUDIO;
			else if (strurl.endsWith("mp4") || strurl.endsWith("3gp") || strurl.endsWith("avi") || strurl.endsWith("wmv") || strurl.endsWith("mkv") || strurl.endsWith(".ftv") )
				nRet=FILE_VIDEO;
			else if (strurl.endsWith("jpg") || strurl.endsWith("png") || strurl.endsWith("bmp") || strurl.endsWith("gif") || strurl.endsWith(".jpeg"))
				nRet=FILE_IMAGE;
		}else
			Log.e("UrlStringUtil", "Empty url.");
		return nRet;
	}
	/**
	 * 匹配出请求字符串中要获取的参数值
	 * @param paramsStr		请求参数
	 * @param paramsName	参数name
	 * @return 参数value
	 */
	public static String getParamsValue(String paramsStr,String paramsName){
		int startIndex=paramsStr.indexOf(paramsName);
		String result=null;
		if(startIndex<0)
			return result;
		// Skips the name plus one separator character; for "x=1\r\ny=2" and "x" this gives
		// "1\r\ny=2", cut below to "1".
		result=paramsStr.substring(startIndex+paramsName.length()+1);
		int endIndex=result.indexOf("\r\n");
		if(endIndex>=0)
			result=result.substring(0, endIndex);
		return result;
	}
}
