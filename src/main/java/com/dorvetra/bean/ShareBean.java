package com.dorvetra.bean;

/**
 * What a web page asks to share (JSON: resType, id, title, description, pic, url).
 */
public class ShareBean {
	/**
	 * There are no setters; the field names match the JSON keys listed above.
	 */
	private int resType;
	private String id;
	private String title;
	private String description;
	private String pic;
	private String url;

	public int getResType() {
		return resType;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}
}
