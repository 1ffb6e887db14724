/*
 * Web resource whose open type is read from the first comma-separated field of its list-13 data.
 * OPEN_TYPE_APPSHELF opens it in the app shelf and OPEN_TYPE_BROWSER in a browser. It gives no
 * download descriptor.
 */
package com.dorvetra.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.service.download.DownloadResouceBean;

public class WebBean extends XbResource{

	private static final long serialVersionUID = -5856712670492272415L;
	
	public static final int OPEN_TYPE_APPSHELF = 0;
	public static final int OPEN_TYPE_BROWSER = 1;
	private int openType = OPEN_TYPE_APPSHELF;
	
	public WebBean(int resType) {
		super(resType);
	}
	
	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}

	/**
	 * Null input leaves openType as it is. For example, "1,x" sets OPEN_TYPE_BROWSER. The length
	 * check matters because "," splits into an empty array.
	 */
	@Override
	public void parserList13Data(String rawData) {
		if(rawData == null) return;
		String[] stringArray = rawData.split(",");
		if(stringArray.length>0) {
			setOpenType(NumberParser.parseInt(stringArray[0],
					OPEN_TYPE_APPSHELF));
		}
	}

	@Override
	public void parserList14Data(String rawData) {
		
	}

	@Override
	public void parserQita(String rawData) {
		
	}

	/**
	 * No download descriptor exists for web entries.
	 */
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

}
