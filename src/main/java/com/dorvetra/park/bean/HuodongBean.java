/*
 * An XbResource with no parsing of its own: each parse hook is empty and getDownloadResouceBean
 * returns null, so its state comes from the superclass alone.
 */
package com.dorvetra.park.bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

public class HuodongBean extends XbResource {
	private static final long serialVersionUID = -1438844196881914583L;
	public HuodongBean(int resType) {
		super(resType);
	}
	@Override
	public void parserList13Data(String str) {
		
	}

	@Override
	public void parserList14Data(String str) {
		
	}

	@Override
	public void parserQita(String qitaStr) {

	}
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}
	
	
}
