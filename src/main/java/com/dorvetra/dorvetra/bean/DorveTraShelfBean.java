/*
 * A bookshelf record that adds author, click and duration data, which Gson fills through
 * @SerializedName, to the base bean. It also keeps per-book reading settings: read mode, auto
 * flip, voice, loop, music, material and group. The bookmark is tied to the book type, since each
 * call to setBookType replaces it with a new one of the matching kind. The download URL is kept in
 * this class's own field, and getDownUrl returns that field, so the inherited
 * getDownloadResouceBean uses it.
 */
package com.dorvetra.dorvetra.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvetra.bean.BookMark;
import com.dorvetra.bean.GameBookMark;
import com.dorvetra.bean.PageBookMark;

public class DorveTraShelfBean extends DorveTraBean {
	private static final long serialVersionUID = -7692506058497534819L;
	//已读模块
	@SerializedName("authorName")
	private String authorName;//作者
	@SerializedName("authorTitle")
	private String authorTitle;//作者的简介
	@SerializedName("modifyTime")
	private long modifyTime;//内容修改时间
	@SerializedName("clickNum")
	private long clickNum;//点击量
	@SerializedName("durationTime")
	private int durationTime;//音频时长
	@SerializedName("newtype")
	private int newtype;//游戏类型新（type）
	private BookMark bookMark;
	/**
	 * Null until setDownUrl is called; getDownUrl reads only this field.
	 */
	private String downurl = null;
	private long rtime = 0;//阅读开始时间
	
	/**
	 * Allowed values for readMode; a new record starts in READMODE_NORMAL.
	 */
	public static final int READMODE_NORMAL = 0;
	public static final int READMODE_RECORD = 1;
	public static final int READMODE_SLEEP = 2;
	
	private int readMode = READMODE_NORMAL;
	
	private boolean autoFlip = false;
	
	private boolean voiceOpen = true;
	private boolean loopPlay = false;
	
	private int materialId = -1;
	
	private boolean MusicOpen = true;
	
	private int groupId = 0;
	
	public DorveTraShelfBean(int resType) {
		super(resType);
	}
	
	/**
	 * Goes through the no-argument DorveTraBean constructor, so the resource type is 48.
	 */
	public DorveTraShelfBean(String orid, String name) {
		setOrid(orid);
		setName(name);
	}
	
	/**
	 * The copy starts with downstate 0, and its downloaded and latest versions are both set from
	 * the source's latest version. Because setBookType is called here, the copy also gets a fresh
	 * empty bookmark.
	 */
	public DorveTraShelfBean(DorveTraBean bean) {
		setOrid(bean.getOrid());
		setName(bean.getName());
		setDownstate(0);
		setBookType(bean.getBookType());
		setLanguage(bean.getLanguage());
		setBrief(bean.getBrief());
		setSummary(bean.getSummary());
		setdVersion(bean.getlVersion());
		setlVersion(bean.getlVersion());
		setThumb(bean.getThumb());
	}
	
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
	public String getAuthorTitle() {
		return authorTitle;
	}
	
	public void setAuthorTitle(String authorTitle) {
		this.authorTitle = authorTitle;
	}
	
	public long getModifyTime(){
		return modifyTime;
	}
	
	public void setModifyTime(long modifyTime){
		this.modifyTime = modifyTime;
	}
	
	public long getClickNum() {
		return clickNum;
	}
	
	public void setClickNum(long clickNum) {
		this.clickNum = clickNum;
	}
	
	public int getDurationTime(){
		return durationTime;
	}
	
	public void setDurationTime(int durationTime){
		this.durationTime = durationTime;
	}
	
	public int getNewtype() {
		return newtype;
	}

	public void setNewtype(int newtype) {
		this.newtype = newtype;
	}
	
	public BookMark getBookMark() {
		return bookMark;
	}
	
	public void setBookMark(BookMark bookMark) {
		this.bookMark = bookMark;
	}
	
	public long getRtime() {
		return rtime;
	}
	
	public void setRtime(long rtime) {
		this.rtime = rtime;
	}
	
	public int getReadMode(){
		return readMode;
	}
	public void setReadMode(int readMode){
		this.readMode = readMode;
	}

	public boolean isAutoFlip() {
		return autoFlip;
	}

	public void setAutoFlip(boolean autoFlip) {
		this.autoFlip = autoFlip;
	}

	public boolean isVoiceOpen() {
		return voiceOpen;
	}

	public void setVoiceOpen(boolean voiceOpen) {
		this.voiceOpen = voiceOpen;
	}

	public boolean isLoopPlay() {
		return loopPlay;
	}

	public void setLoopPlay(boolean loopPlay) {
		this.loopPlay = loopPlay;
	}

	public int getMaterialId() {
		return materialId;
	}

	public void setMaterialId(int materialId) {
		this.materialId = materialId;
	}

	/**
	 * 是否开启音乐
	 */
	public boolean isMusicOpen() {
		return MusicOpen;
	}

	/**
	 * 设置是否开启音乐
	 * 
	 * @param musicOpen
	 *            the musicOpen to set
	 */
	public void setMusicOpen(boolean musicOpen) {
		MusicOpen = musicOpen;
	}
	
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Any existing bookmark is discarded, so set the bookmark after the book type. Type 8 gets a
	 * GameBookMark, and every other type gets a PageBookMark.
	 */
	@Override
	public void setBookType(int bookType) {
		super.setBookType(bookType);
		if (getBookType() == 8) {
			setBookMark(new GameBookMark(""));
		} else {
			setBookMark(new PageBookMark(""));
		}
	}
	
	public void setDownUrl(String url) {
		downurl = url;
	}

	@Override
	public String getDownUrl() {
		return downurl;
	}

	
}
