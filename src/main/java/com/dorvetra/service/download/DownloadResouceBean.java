package com.dorvetra.service.download;

/**
 * What a resource hands to the download service: its id, name, file URL and task type
 * (1 book, 2 course book, 3 and 4 audio).
 */
public class DownloadResouceBean {
	private String id;
	private String name;
	private String url;
	private int taskType;

	/**
	 * All four values are fixed here; the bean has no setters, so a changed resource needs a new
	 * bean.
	 */
	public DownloadResouceBean(String id, String name, String url, int taskType) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.taskType = taskType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTaskType() {
		return taskType;
	}
}
