package com.dorvetra.ecloud.bean;

/**
 * A class of the education cloud: id, name, kindergarten icon, children and the teacher in charge.
 */
public class ECloudGrade {
	/**
	 * Fields start as null and 0 until set. The setters store values unchecked, so the names and
	 * icon URL may stay null.
	 */
	private String id;
	private String name;
	private String kgIconUrl;
	private int childNum;
	private String chargerName;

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

	public String getKgIconUrl() {
		return kgIconUrl;
	}

	public void setKgIconUrl(String kgIconUrl) {
		this.kgIconUrl = kgIconUrl;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public String getChargerName() {
		return chargerName;
	}

	public void setChargerName(String chargerName) {
		this.chargerName = chargerName;
	}
}
