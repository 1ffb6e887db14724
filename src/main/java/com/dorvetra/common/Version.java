/*
 * Holds version metadata as plain fields with getters and setters, and formats three of them into
 * one string.
 */
package com.dorvetra.common;

public class Version {
	private String pid;
	private int versionId;
	private String versionName;
	private int versionCode;
	private String versionLab;
	private long versionMini;
	private long lastUpdate;
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public int getVersionId() {
		return versionId;
	}
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionLab() {
		return versionLab;
	}
	public void setVersionLab(String versionLab) {
		this.versionLab = versionLab;
	}
	public long getVersionMini() {
		return versionMini;
	}
	public void setVersionMini(long versionMini) {
		this.versionMini = versionMini;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	/**
	 * Joins versionId, versionCode and versionMini with slashes in that order, so 3, 120 and 5
	 * give "3/120/5"; the other fields are not part of the result.
	 */
	public String getVer(){
		
		return ""+versionId+"/"+versionCode+"/"+versionMini;
	}
	
	
	
}
