package com.dorvetra.audio.bean;

import cn.lib.core.util.NumberParser;

import com.google.gson.annotations.SerializedName;
import com.dorvetra.bean.XbResource;
import com.dorvetra.park.common.AppUrls;
import com.dorvetra.park.common.DirectoryConstants;
import com.dorvetra.service.download.DownloadResouceBean;

import java.io.File;
import java.io.Serializable;

public class AudioBean extends XbResource implements Serializable {
	private static final long serialVersionUID = -5389302127283826105L;

	@SerializedName(value = "newtype")
	private int newtype;
	@SerializedName(value = "authorName")
	private String authorName;// 作者名称
	@SerializedName(value = "authorTitle")
	private String authorTitle;// 作者title
	@SerializedName(value = "modifyTime")
	private long modifyTime;
	@SerializedName(value = "clickNum")
	private long clickNum;// 播放数量
	@SerializedName(value = "durationTime")
	private int durationTime;// 播放时长,
	private String albumid; // 资源所属专辑id
	private String albumName;
	private String bookId;
	private int ref;
	private long dtime, rtime;
	private String playAlbumId;
	@SerializedName(value = "isCollect")
	private boolean isCollect = false;

	public int getNewtype() {
		return newtype;
	}

	public void setNewtype(int newtype) {
		this.newtype = newtype;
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

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getClickNum() {
		return clickNum;
	}

	public void setClickNum(long clickNum) {
		this.clickNum = clickNum;
	}

	public int getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	public AudioBean(int audioType) {
		super(audioType);
	}
	
	public AudioBean(int audioType, String audioorid, String name, String albumName, long duration) {
		super(audioType);
		setOrid(audioorid);
		this.albumName = albumName;
		setName(name);
		setDuration(duration);
	}

	public AudioBean(DownloadResouceBean audio) {
		super(getTypeFromTask(audio.getTaskType()));
		setOrid(audio.getId());
		setName(audio.getName());
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Task type 4 maps to 64. Every other task type maps to 80.
	 */
	private static int getTypeFromTask(int taskType) {
		return taskType == 4 ? 64
				: 80;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getRef() {
		return ref;
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumid() {
		return albumid;
	}

	public void setAlbumid(String albumid) {
		this.albumid = albumid;
	}

	/**
	 * Sets the value only when none is present, so an existing album id is kept.
	 */
	public void setReserveAlbumid(String albumid) {
		if (this.albumid == null)
			this.albumid = albumid;
	}

	/**
	 * Same rule as setReserveAlbumid: an existing name is kept.
	 */
	public void setReserveAlbumName(String albumName) {
		if (this.albumName == null)
			this.albumName = albumName;
	}

	public long getDtime() {
		return dtime;
	}

	public void setDtime(long dtime) {
		this.dtime = dtime;
	}

	public long getRtime() {
		return rtime;
	}

	public void setRtime(long rtime) {
		this.rtime = rtime;
	}

	/**
	 * A local "<orid>.mp4" in the audio directory is preferred. Otherwise the network URL is used.
	 */
	@Override
	public String getPlayUrl() {
		String localPath = DirectoryConstants.MediaPaths.AUDIO_DIR + getOrid()
				+ ".mp4";
		File file = new File(localPath);
		return file.exists() ? localPath : getNewPlayUrl();
	}

	public String getShareUrl() {
		// The hash covers time, id, type and the fixed host string. The same tm must go into the
		// URL, or the code won't match.
		long tm = System.currentTimeMillis();
		String hash = NumberParser.digest(tm + getOrid() + getResType() + "http://app2.storyapp.example/");
		return AppUrls.SHARE_PAGE + "?fs=1&t=" + getResType() + "&i="
				+ getOrid() + "&tm=" + tm + "&code=" + hash;
	}

	public void setDownstateByTaskItemState(int state) {
		setDownstate(getDownstateByTaskItemState(state));
	}

	public String getLikeNumStr() {
		return NumberParser.formatCount(getPoint());
	}

	public String getPlayAlbumId() {
		// Falls back to the real album id when no play album id is set.
		return playAlbumId != null ? playAlbumId : albumid;
	}

	public void setPlayAlbumId(String playAlbumId) {
		this.playAlbumId = playAlbumId;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return new DownloadResouceBean(getOrid(), getName(), getNewPlayUrl(),
				getDownTaskType());
	}

	@Override
	public void parserList13Data(String data) {
		// Only type 66 is parsed. Data is "playType,params", and a non-numeric playType becomes 0.
		if (getResType() == 66) {
			String[] vids = data.split(",");
			setVideoPlayType(NumberParser.parseInt(vids[0], 0));
			if (vids.length >= 2) {
				setVideoPlayParams(vids[1]);
			}
		}
	}

	@Override
	public void parserList14Data(String data) {
		setNewPlayUrl(data);
	}

	@Override
	public void parserQita(String data) {
		super.filterParserData(data);
	}
}
