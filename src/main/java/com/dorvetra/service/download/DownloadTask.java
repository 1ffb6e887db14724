/*
 * Downloads one TaskItem's URL into its temp file, resuming from the file's current length with an
 * HTTP Range request, and renames the file to its final name once the bytes done equal the total.
 * Results go to the ViewDownloadListener: state changes through onState, failures through onError
 * with a TASK_ERROR code, and percent progress through onProgress. changeTaskItemState decides
 * which of the first two calls is made. The stop flag is set from another thread through
 * synchronized setStop and is checked after each buffer read, so pause and delete take effect
 * between reads.
 */
package com.dorvetra.service.download;

import cn.lib.core.util.NumberParser;

import com.dorvetra.common.XbUtils;
import com.dorvetra.park.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class DownloadTask implements Runnable {
	private static int BUFFER_SIZE=4096;
	
	private TaskItem   taskItem;
	private ViewDownloadListener listener;
	private boolean stop;
	private long ctime=System.currentTimeMillis();
	public DownloadTask(TaskItem taskItem,ViewDownloadListener listener) {
		this.taskItem=taskItem;
		this.listener=listener;
		// The listener is told about the task as soon as it is built, before any executor runs it.
		listener.onCreateDownloadTask(taskItem.getTaskId());
	}

	@Override
	public void run() {
		String taskId=taskItem.getTaskId();
		RandomAccessFile createNewFile=null;
		InputStream input = null;
		HttpURLConnection urlConnection = null;
		changeTaskItemState(taskItem, TaskItem.TASK_STATE_PREPARE, false);
		String urlStr=taskItem.getUrl();
		if (urlStr==null||"".equals(urlStr)) {
			changeTaskItemState(taskItem, TaskItem.TASK_ERROR_URL, true);
			return;
		}
		// A negative value means the storage is not usable: -1 is reported as read-only, and any
		// other negative value as unavailable.
		long freeSpaceSize=XbUtils.getSDcardAvailableStorage();
		if (freeSpaceSize<0) {
			listener.onError(taskId, freeSpaceSize==-1?TaskItem.TASK_ERROR_MEDIA_READONLY:TaskItem.TASK_ERROR_MEDIA_UNAVAILABLE);
			return;
		}
		try {
			File tmpFile=taskItem.getTempOrfFile();
			createNewFile=new RandomAccessFile(tmpFile,"rw");
			long beginPos=0;
			// A temp file at least as long as the recorded done size is kept and appended to,
			// while a shorter one means the record does not match it, so the download restarts
			// from zero; for example a 3000-byte file with doneSize 2000 resumes at byte 3000.
			if (tmpFile.exists()) {
				long tmpLen=tmpFile.length();
				if (tmpLen>=taskItem.getDoneSize()) {
					createNewFile.seek(tmpLen);
					taskItem.setDoneSize(tmpLen);
					beginPos=tmpLen;
				} else {
					createNewFile.setLength(0);
					taskItem.setDoneSize(0);
					taskItem.setTotalSize(-1);
				}
			}
			urlConnection=HttpClient.getConnection(urlStr);
			urlConnection.setRequestProperty("User-Agent","Openread/DownloadService/Android"); 
			// Here beginPos equals doneSize, so a Range header is sent only when some bytes are
			// already on disk.
			if (taskItem.getDoneSize()>0) urlConnection.setRequestProperty("RANGE","bytes="+beginPos+"-");
			long totalSize=urlConnection.getContentLength();
			// A 200 reply with a positive length sends the whole file, so any partial data on disk
			// is thrown away and the total and last-modified time are recorded for later resumes.
			if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK&&totalSize>0) {
				if (beginPos>0) {
					createNewFile.setLength(0);
					beginPos=0;
					taskItem.setDoneSize(0);
				}
				taskItem.setTotalSize(totalSize);
				taskItem.netFileLastModify=urlConnection.getLastModified();
			} else if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_PARTIAL&&totalSize>0) {
				// For a 206 reply the length is only the remaining part, so beginPos is added
				// back; for example 7000 remaining plus 3000 done gives 10000, which must match
				// the stored total and last-modified time, or else the remote file is treated as
				// changed and the partial file is dropped.
				totalSize+=beginPos;
				if (taskItem.getTotalSize()!=totalSize||taskItem.netFileLastModify!=urlConnection.getLastModified()) {
					changeTaskItemState(taskItem, TaskItem.TASK_ERROR_LOCAL_FILE, true);
					createNewFile.setLength(0);
					createNewFile.close();
					urlConnection.disconnect();
					if (tmpFile.exists()) tmpFile.delete();
					taskItem.setDoneSize(0);
					taskItem.setTotalSize(-1);
					return;
				}
			} else if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_PARTIAL&&totalSize<=0) {
				// The total is taken from after the '/' in Content-Range, for example "bytes
				// 3000-9999/10000" gives 10000; a missing or unparsable header leaves a value that
				// does not match the stored total.
				long contentRangeLen=-1;
				try {
					Map<String,List<String>> headerFields=urlConnection.getHeaderFields();
					String val=headerFields.get("Content-Range").get(0);
					contentRangeLen=NumberParser.parseLong(val.substring(val.indexOf("/")+1),0L);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if (taskItem.getTotalSize()!=contentRangeLen) {
					changeTaskItemState(taskItem, TaskItem.TASK_ERROR_LOCAL_FILE, true);
					createNewFile.setLength(0);
					createNewFile.close();
					urlConnection.disconnect();
					if (tmpFile.exists()) tmpFile.delete();
					taskItem.setDoneSize(0);
					taskItem.setTotalSize(-1);
					return;
				}
				totalSize=contentRangeLen;
			} else {
				// Any other response code is reported as a network connection error.
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_NET_CONNECTION, true);
				createNewFile.close();
				urlConnection.disconnect();
				return;
			}
			if (totalSize<=0) {
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_NET_FILE, true);
				createNewFile.close();
				urlConnection.disconnect();
				return;
			}
			// The whole file size, not just the remaining bytes, is compared with the free space.
			if (totalSize>freeSpaceSize) {
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_MEDIA_NOSPACE, true);
				createNewFile.close();
				urlConnection.disconnect();
				return;
			}
			// step is one percent of the total in bytes, at least 1, and cent starts at the
			// percent already on disk; for example a total of 10000 with beginPos 3000 gives step
			// 100 and cent 30, and a 4096-byte read then raises cent to 70 and leaves 96 in read.
			int step=((int)totalSize)/100;
			if (step==0) step=1;
			int cent=(int)beginPos/step;
			changeTaskItemState(taskItem, TaskItem.TASK_STATE_RUNNING, false);
			byte[] buffer=new byte[BUFFER_SIZE];
			input=urlConnection.getInputStream();
			int read=0;int n=0;
			// The stop flag is checked after each read, so bytes from the read that first sees the
			// flag are not written.
			while ((n=input.read(buffer))!=-1&&!isStop()) {
				read+=n;
				createNewFile.write(buffer,0,n);
				beginPos+=n;
				taskItem.setDoneSize(beginPos);
				if (read>=step) {
					cent+=read/step;
					listener.onProgress(taskId, cent);
					read%=step;
				}
			}
			input.close();
			createNewFile.close();
			urlConnection.disconnect();
			if (isStop()) {
				changeTaskItemState(taskItem, TaskItem.TASK_STATE_PAUSED, false);
				return;
			}
			// Reaching the end of the stream with fewer bytes than the total is reported as an
			// unknown error.
			if (taskItem.getTotalSize()==taskItem.getDoneSize()) {
				File newName=taskItem.getNormalOrfFile();
				// A failed rename reports an error and does not report done.
				if (!tmpFile.renameTo(newName)) {
					changeTaskItemState(taskItem, TaskItem.TASK_ERROR_UNKNOWN, true);
					return;
				} 
				changeTaskItemState(taskItem, TaskItem.TASK_STATE_DONE, false);
			}
			else {
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_UNKNOWN, true);
			}
		} catch (IOException e) {
			// A full disk is recognised only by the text of the IOException message.
			if (e.getMessage()!=null&&e.getMessage().startsWith("No space left on device")) {
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_MEDIA_NOSPACE, true);
			} else {
				changeTaskItemState(taskItem, TaskItem.TASK_ERROR_NET_IO, true);
			}
		} finally {
			// These closes repeat the ones above so that the early returns and the exception path
			// also release the stream, file and connection.
			try {
				if (input!=null) input.close();
			} catch (IOException e) {
			}
			try {
				if (createNewFile!=null) createNewFile.close();
			} catch (IOException e) {
			}
			if (urlConnection!=null) urlConnection.disconnect();
		}
	}

	/**
	 * When onError is true, the item's state becomes ERROR and the given value is passed to the
	 * listener as the error code; otherwise the value itself is stored as the state and reported.
	 */
	private void changeTaskItemState(TaskItem taskItem, int state,boolean onError) {
		if (taskItem !=null) {
			if (onError) {
				taskItem .setState(TaskItem.TASK_STATE_ERROR);
				if (listener!=null) listener.onError(taskItem.getTaskId(),state);
			} else {
				taskItem .setState(state);
				if (listener!=null) listener.onState(taskItem .getTaskId(),state);
			}
		} 
	}
	/**
	 * Synchronized so that a flag set from the service's thread is seen by the pool thread running
	 * run().
	 */
	public synchronized void setStop(boolean stop) {
		this.stop=stop;
	}
	private synchronized boolean isStop() {
		return this.stop;
	}
	public String getTaskId() {
		return taskItem.getTaskId();
	}
	public long getCtime() {
		return ctime;
	}
}
