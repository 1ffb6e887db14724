/*
 * Holds one download as a Serializable record: its id, name, URL, type, state, byte counts and the
 * server's last-modified time, together with int constants for states, types and error codes. The
 * type decides the file suffix and local directory. The temp and final file paths are both built
 * from AppConfig.cacheFilePath, the id and the suffix, not from getLocalDir. DownloadTask writes
 * the temp file and renames it to the final one.
 */
package com.dorvetra.service.download;

import com.dorvetra.common.AppConfig;
import com.dorvetra.park.common.DirectoryConstants;

import java.io.File;
import java.io.Serializable;

public class TaskItem  implements Serializable{
	public static final int TASK_STATE_NEW=  0;
	public static final int TASK_STATE_WAIT= 1;
	public static final int TASK_STATE_PREPARE= 2;
	public static final int TASK_STATE_RUNNING=3;
	public static final int TASK_STATE_PAUSED= 4;
	public static final int TASK_STATE_DONE=   5;
	public static final int TASK_STATE_ERROR=  6;
	public static final int TASK_STATE_DELETE=  7;
	public static final int TASK_TYPE_DORVETRA=1;
	public static final int TASK_TYPE_COURSEBOOK=2;
	public static final int TASK_TYPE_TINGSTORY=3;
	public static final int TASK_TYPE_TINGMUSIC=4;
	/**
	 * Equals the highest type value, 4.
	 */
	public static final int TASK_TYPE_SIZE=4;
	
	public static final int TASK_ERROR_UNKNOWN=0;
	public static final int TASK_ERROR_URL=1;//网页不存在或没有导致下载连接
	public static final int TASK_ERROR_NET_CONNECTION=2;//连接网络错误，稍后重试
	public static final int TASK_ERROR_NET_FILE=3;//不能下载
	public static final int TASK_ERROR_LOCAL_FILE=4;//本地文件错误，建议删除下载重试。
	public static final int TASK_ERROR_NET_IO=5;//连接网络错误，稍后重试
	public static final int TASK_ERROR_MEDIA_NOSPACE=6;//设备空间不足
	public static final int TASK_ERROR_MEDIA_UNAVAILABLE  =7;//设备未挂载
	public static final int TASK_ERROR_MEDIA_READONLY=8;//不能操作只读媒体
	public static final int TASK_ERROR_DB_WRITE=9;//数据库写入失败
	/**
	 * Saved instances stay readable only while this value stays the same.
	 */
	private static final long serialVersionUID = 2310782114177123166L;
	/**
	 * Set from a full 200 response and compared on a 206 resume to detect a file that changed on
	 * the server.
	 */
	public long netFileLastModify;
	private String taskId;
	private long   ctime;
	private long   totalSize;
	private long   doneSize;
	private String name;
	private int taskType;
	private String url;
	private int state;
	public TaskItem(String taskId, String name,String url,int taskType) {
		this.taskId=taskId;
		this.name=name;
		this.url=url;
		this.taskType=taskType;
		ctime=System.currentTimeMillis();
		state=TASK_STATE_NEW;
		// -1 marks the total as unknown until a response gives the size.
		totalSize=-1;
	}
	public String getTaskId() {
		return taskId;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public String getName() {
		return name;
	}

	public long getDoneSize() {
		return doneSize;
	}
	public int getPercent() {
		// totalSize is -1 while unknown; an unknown or zero total reports 0 percent.
		if (totalSize <= 0) {
			return 0;
		}
		// The percent is rounded down by integer division, for example 2500 of 10000 bytes gives
		// 25.
		return (int)(doneSize*100/totalSize);
	}
	public String getUrl() {
		return url;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public long getCtime() {
		return ctime;
	}
	public void setDoneSize(long doneSize) {
		this.doneSize = doneSize;
	}
	public int getTaskType() {
		return taskType;
	}
	public String getSuffix() {
		// Book types use ".orf", audio types use ".mp4", and an unknown type gets no suffix.
		switch (taskType) {
		case TASK_TYPE_COURSEBOOK:
		case TASK_TYPE_DORVETRA:
			return ".orf";
		case TASK_TYPE_TINGSTORY:
		case TASK_TYPE_TINGMUSIC:
			return ".mp4";
		}
		return "";
	}
	public String getLocalDir() {
		switch (taskType) {
		case TASK_TYPE_COURSEBOOK:
		case TASK_TYPE_DORVETRA:
			return AppConfig.dorveTraDir;
		case TASK_TYPE_TINGSTORY:
		case TASK_TYPE_TINGMUSIC:
			return DirectoryConstants.MediaPaths.audioDir;
		}
		return "";
	}
	public File getTempOrfFile() {
		// The temp file is the final file's path plus ".tmp", so a finished download only needs a
		// rename in the same directory.
		return new File(AppConfig.cacheFilePath+taskId+getSuffix()+".tmp");
	}
	public File getNormalOrfFile() {
		return new File(AppConfig.cacheFilePath+taskId+getSuffix());
	}
}
