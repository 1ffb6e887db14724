/*
 * Container resource that collects XbResource items in one list under a single type; it returns no
 * download bean, and its parser hooks ignore their input or only decode it.
 */
package com.dorvetra.bean;

import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

public class XbResourceArray extends XbResource {
	/**
	 * Kept in insertion order; nothing sorts or deduplicates it.
	 */
	private ArrayList<XbResource> array = new ArrayList<XbResource>();

	public XbResourceArray(int resType) {
		super(resType);
	}

	public void addItem(XbResource item) {
		array.add(item);
	}

	public ArrayList<XbResource> getArray() {
		return array;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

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
