package com.dorvetra.common;

import cn.tallenix.xbook.util.StringUtil;

/**
 * The app's own version as Identify and the update check hold it: Version plus the app id and
 * the mini (data) version dates.
 */
public class AppVersion extends Version {
	private int appId;
	private long miniVersion;
	private long miniVersionLatest;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public long getMiniVersion() {
		return miniVersion;
	}

	public void setMiniVersion(long miniVersion) {
		this.miniVersion = miniVersion;
	}

	public long getMiniVersionLatest() {
		return miniVersionLatest;
	}

	public void setMiniVersionLatest(long miniVersionLatest) {
		this.miniVersionLatest = miniVersionLatest;
	}

	public long getVersionDate() {
		return miniVersion;
	}

	public String getVersion() {
		return getVer();
	}

	public int getChannelCode() {
		return StringUtil.toInt(getPid(), appId);
	}
}
