/*
 * Holds one parsed post tag: its type, id and display value, plus image size, url or resource info
 * depending on type. Only types 1, 5 and 6 get an XBResourceInfo, and setId copies the id into it.
 */
package com.dorvetra.group.bean;

import com.dorvetra.bean.XBResourceInfo;

public class PostContentItem {

	private String id;
	public int type;
	public String value, clickTag;
	

	public String img, url;
	public int w, h;
	
	public XBResourceInfo resInfo;

	public PostContentItem(int type){
		this.type = type;
		switch (type) {
		case 1:
		case 5:
		case 6:
			resInfo = new XBResourceInfo(type);
			break;

		default:
			break;
		}
	}
	
	public void setId(String id){
		this.id = id;
		if(this.resInfo != null){
			resInfo.setOrid(id);
		}
	}
	
	public String getId(){
		return id;
	}
	
	public boolean isImg(){
		if(img == null || "".equals(img)){
			return false;
		}
		return true;
	}
	
	public boolean hasValue(){
		// Null and empty both count as no value; for tag types 1 to 10 and 13, setContent then
		// keeps the item as a separate entry.
		if(value == null || "".equals(value)){
			return false;
		}
		return true;
	}
}
