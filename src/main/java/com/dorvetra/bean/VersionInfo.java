/*
 * Carries an app version check result. It holds the latest version, a 0/1 update flag, the package
 * URL and notes, plus two growing lists: files to fetch and key/value update data.
 */
package com.dorvetra.bean;

import com.dorvetra.common.AppVersion;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class VersionInfo {
	public AppVersion version; //返回的最新版本（不管是否需要更新）
	public int needUpdate = 0; //0-不需要，1-需要
	public String packageUrl; //需要更新时，安装包的url地址
	public String info; //升级说明
	/**
	 * Both lists start empty, so the add methods work without any setter being called first.
	 */
	private ArrayList<UpdateFile> updateFiles = new ArrayList<UpdateFile>();
	private ArrayList<BasicNameValuePair> updateData = new ArrayList<BasicNameValuePair>();
	
	public void addUpdateFile(String url,String filename)
	{
		updateFiles.add(new UpdateFile(url,filename));
	}
	
	public void addUpdateData(String key,String value)
	{
		updateData.add(new BasicNameValuePair(key,value));
	}
	
	public ArrayList<UpdateFile> getUpdateFiles() {
		return updateFiles;
	}
	
	
	/**
	 * Replaces the list that addUpdateFile appends to, so pass a non-null list.
	 */
	public void setUpdateFiles(ArrayList<UpdateFile> updateFiles) {
		this.updateFiles = updateFiles;
	}

	public ArrayList<BasicNameValuePair> getUpdateData() {
		return updateData;
	}

	public void setUpdateData(ArrayList<BasicNameValuePair> updateData) {
		this.updateData = updateData;
	}
	
}
