package com.dorvetra.parentclass.Bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

/**
 * A parents' class lesson, with the monthly package it belongs to (state, id, name, price).
 */
public class ParentClassBean extends XbResource {
	/**
	 * A fixed serialVersionUID, so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String classKeyID;
	private int specialState;
	private String specialOrid;
	private String specialName;
	private int specialPrice;
	private int specialTotalPrice;

	public ParentClassBean(int resourceType) {
		super(resourceType);
	}

	public void setClassKeyID(String classKeyID) {
		this.classKeyID = classKeyID;
	}

	public void setSpecialState(int specialState) {
		this.specialState = specialState;
	}

	public void setSpecialOrid(String specialOrid) {
		this.specialOrid = specialOrid;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public void setSpecialPrice(int specialPrice) {
		this.specialPrice = specialPrice;
	}

	public void setSpecialTotalPrice(int specialTotalPrice) {
		this.specialTotalPrice = specialTotalPrice;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		// Always null, so callers must handle a lesson without a download bean.
		return null;
	}

	/**
	 * Lists 13 and 14 are ignored; only parserQita hands the name on to the base class's filter.
	 */
	@Override
	public void parserList13Data(String name) {
	}

	@Override
	public void parserList14Data(String name) {
	}

	@Override
	public void parserQita(String name) {
		super.filterParserData(name);
	}
}
