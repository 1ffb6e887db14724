package com.dorvetra.park.common;

/**
 * 资源下载/播放与分享页的地址
 */
public class AppUrls {
	/** 资源文件：fs=0下载，fs=1播放 */
	public static final String RESOURCE_URL = Constant.SERVER_URL_PREFIX + "r/res.do";
	/** 音频分享页 */
	public static final String SHARE_PAGE = Constant.SERVER_URL_PREFIX + "share/audio.html";
	/** 资源分享页 */
	public static final String SHARE_PAGE_URL = Constant.SERVER_URL_PREFIX + "share/share.html";
}
