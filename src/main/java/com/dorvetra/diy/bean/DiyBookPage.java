package com.dorvetra.diy.bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

/**
 * A page of a self-made book (resource type 304); freeType 0 means it is sold.
 */
public class DiyBookPage extends XbResource {
	/**
	 * Not assigned in this class, so it reads 0 unless set from outside it.
	 */
	private int freeType;

	public DiyBookPage(int resourceType) {
		super(resourceType);
	}

	public int getFreeType() {
		return freeType;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		// This type gives no bean to the download service.
		return null;
	}

	/**
	 * The list and other parsers do nothing for this type.
	 */
	@Override
	public void parserList13Data(String name) {
	}

	@Override
	public void parserList14Data(String name) {
	}

	@Override
	public void parserQita(String name) {
	}
}
