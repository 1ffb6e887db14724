package com.dorvetra.baike.bean;

import com.dorvetra.bean.XbResource;

import java.io.Serializable;

/**
 * The expert who answers an encyclopedia entry: id, name, level and introduction.
 */
public class ExpertBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int level;
	private String summary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Another name for getSummary, not a separate field.
	 */
	public String getBrief() {
		return summary;
	}

	/**
	 * Built from id: detail images under zj/sd/, thumbs under zj/sx/; a null id gives "null.jpg".
	 */
	public String getImgUrlDetail() {
		return XbResource.IMG_URL_PREFIX + "zj/sd/" + id + ".jpg";
	}

	public String getImgUrlThumb() {
		return XbResource.IMG_URL_PREFIX + "zj/sx/" + id + ".jpg";
	}
}
