package com.dorvetra.migu.xbly.module.download.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One download: the files (addresses) of a resource and how far it got.
 */
public class DownloadTask implements Serializable {
	/**
	 * Written to tasks.dat by Java serialization. No serialVersionUID is declared, so changing the
	 * fields makes saved tasks unreadable.
	 */
	private String id;
	private String name;
	private String type;
	private ArrayList<String> urls = new ArrayList<>();
	private int state;
	private int doneCount;
	private int doneSize;
	private int totalSize;

	public DownloadTask(String id, String name, String type, List<String> urls) {
		this.id = id;
		this.name = name;
		this.type = type;
		// The list is copied, so later changes to the caller's list do not reach the task.
		this.urls.addAll(urls);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public List<String> getUrls() {
		return urls;
	}

	/**
	 * The file names under the download folder: the task id, then the last part of each address.
	 */
	public List<String> getFilePaths() {
		List<String> paths = new ArrayList<>();
		for (String url : urls) {
			String name = url.substring(url.lastIndexOf('/') + 1);
			int query = name.indexOf('?');
			paths.add(id + "/" + (query >= 0 ? name.substring(0, query) : name));
		}
		return paths;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDoneCount() {
		return doneCount;
	}

	/**
	 * Counts leading files completed; DownloadWorker resumes from this index.
	 */
	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}

	public void setDoneSize(int doneSize) {
		this.doneSize = doneSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public String toString() {
		return "DownloadTask{id=" + id + ", name=" + name + ", type=" + type + ", state=" + state
				+ ", done=" + doneCount + "/" + urls.size() + ", size=" + doneSize + "/" + totalSize + "}";
	}
}
