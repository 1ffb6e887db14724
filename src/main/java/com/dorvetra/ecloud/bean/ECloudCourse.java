package com.dorvetra.ecloud.bean;

/**
 * A course of a class: id, title, number of contents and the index of the current one.
 */
public class ECloudCourse {
	private String id;
	private String title;
	/**
	 * The setters store values as given. Nothing keeps current within contentNum or either count
	 * non-negative.
	 */
	private int contentNum;
	private int current;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getContentNum() {
		return contentNum;
	}

	public void setContentNum(int contentNum) {
		this.contentNum = contentNum;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
