/*
 * A store listing entry that builds image URLs from the shared IMG_URL_PREFIX and the thumb name,
 * reports membership from the sale price and formats the like count.
 */
package com.dorvetra.dorvetra.bean;

import cn.lib.core.util.NumberParser;

public class DorveTraStoreBean extends DorveTraBean {
	private static final long serialVersionUID = 3884192219466439760L;
	
	/**
	 * Implicitly calls DorveTraBean(), so the type is 48.
	 */
	public DorveTraStoreBean() {
	}
	
	public DorveTraStoreBean(int resType) {
		super(resType);
	}

	private static final int CONTENTIMG_SIZE = 3;
	
	public int getContentImgSize() {
		return CONTENTIMG_SIZE;
	}
	
	/**
	 * For pos 0 to 2 the URL is prefix + "xb/yl/" + thumb + "-" + (pos+1) + ".jpg", so pos 0 ends
	 * in "-1.jpg". For pos 3 or higher the result is null.
	 */
	public String getContentImg(int pos) {
		String img = null;
		if (pos < CONTENTIMG_SIZE) {
			StringBuilder bf = new StringBuilder(IMG_URL_PREFIX);
			bf.append("xb/").append("yl/");
			bf.append(getThumb()).append("-").append(pos + 1).append(".jpg");
			
			img = bf.toString();
		}
		return img;
	}
	
	public String getIconImg() {
		StringBuilder bf = new StringBuilder(IMG_URL_PREFIX);
		bf.append(getThumb()).append(".jpg");
		return bf.toString();
	}

	/**
	 * Any sale price above zero counts as member content.
	 */
	public boolean isMember() {
		return getSprice()>0;
	}

	public String getLikeNumStr(){
		return NumberParser.formatCount(getPoint());
	}

}
