/*
 * A block of resources under a shared header of type, name, thumbnail settings and an mi value.
 * parseData fills the header from a '`'-separated line; addContent hands the header's type,
 * thumbnail quality and size to each resource before storing it, and takes mi from the first
 * resource when mi is negative. checkDorvetraDownState refreshes the download state of
 * DorveTraBean entries from the database helper.
 */
package com.dorvetra.park.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.MultIntelUtil;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.dorvetra.bean.DorveTraBean;

import java.util.ArrayList;

public class TodayBlock {
	private int resType = Integer.MIN_VALUE;
	private int total = 0, curIndex;
	private long ptime = 0;
	private String name,id;
	/**
	 * Starts at 0; a negative value, such as the -1 set by parseData, is replaced by the first
	 * added content's mi.
	 */
	private long mi=0;
	private String thumb;
	private boolean isQuality;
	private String imgSize;
	
	/**
	 * Null until the first addContent call.
	 */
	ArrayList<XbResource> contents;
	
	public TodayBlock(int total, long ptime, int curIndex, String name,
			String thumb) {
		super();
		this.total = total;
		this.ptime = ptime;
		this.curIndex = curIndex;
		this.name = name;
		this.thumb = thumb;
	}
	/** 解析数据*/
	public void parseData(String str){
		//各字段以`分隔
		if(str!=null){
			try{
				// Reads s[0] as type, s[1] as name, s[3] as quality flag (1 means true), s[4] as
				// image size and s[6] as mi; a shorter line stops at the missing index and keeps
				// the values already set.
				String s[]=str.split("`");
				setResType(NumberParser.parseInt(s[0],0));
				setName(s[1]);
				setQuality(NumberParser.parseInt(s[3],0)==1);
				setImgSize(s[4]);
				// "-" copies mi from the first content already added, or else sets -1 so that
				// addContent takes it from the first one added later.
				if("-".equals(s[6])){
					if(contents!=null&&contents.size()>0){
						setMi(contents.get(0).getMi());
					}else{
						setMi(-1);
					}
				}else{
					setMi(NumberParser.parseLong(s[6],0L));
				}
			}catch(ArrayIndexOutOfBoundsException e){}
		}
	}
	/** 栏目类型*/
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = XbResourceType.checkOldType(resType);
	}
	/** 栏目范围*/
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**创建时间*/
	public long getPtime() {
		return ptime;
	}
	public void setPtime(long ptime) {
		this.ptime = ptime;
	}
	/** 索引位置*/
	public int getCurIndex() {
		return curIndex;
	}
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}
	/** 栏目名称*/
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/** 栏目id*/
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/** 默认学段*/
	public String getFirstIntelName() {
		String intelName = MultIntelUtil.getFirstIntelName(mi);
		return intelName;
	}

	public void setMi(long mi) {
		this.mi = mi;
	}
	/** 缩略图url*/
	public String getThumbUrl() {
		return thumb;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumb = thumbUrl;
	}
	/** 是否高清*/
	public boolean isQuality() {
		return isQuality;
	}
	public void setQuality(boolean isQuality) {
		this.isQuality = isQuality;
	}
	/** 缩略图尺寸*/
	public String getImgSize() {
		return imgSize;
	}
	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}
	/**获取box*/
	public ArrayList<XbResource> getContents() {
		return contents;
	}
	/**添加box内容*/
	public void addContent(XbResource content) {
		if(content!=null){
			if(contents==null) contents = new ArrayList<XbResource>();
			if(content.getResType()==-1)content.setResType(this.getResType());
			//设置缩率图质量
			content.setQualityThumb(isQuality);
			//设置缩率图尺寸
			if(imgSize!=null&&imgSize.indexOf("x")>-1){
				// Sizes look like "200x150", giving width 200 and height 150; each part goes
				// through NumberParser with -1 as the fallback argument.
				String size[] = imgSize.split("x",2);
				content.setThumbWidth(NumberParser.parseInt(size[0],-1));
				content.setThumbHeight(NumberParser.parseInt(size[1],-1));
			}
			// Checked before the add, so only the first content can supply mi.
			if(contents.size()==0 && mi < 0){
				mi = content.getMi();
			}
			contents.add(content);
		}
	}
	
	public void checkDorvetraDownState(){
		// Runs only for resType 48 with contents present and a database helper available; entries
		// that are not DorveTraBean are skipped.
		if(resType==48 && contents!=null && contents.size()>0){
			DatabaseHelper helper = AppServices.getInstance().getDatabaseHelper();
			if(helper!=null){
				for(Object bk : contents){
					if(bk instanceof DorveTraBean){
						DorveTraBean xb = (DorveTraBean)bk;
						xb.setDownstate(helper.getShelfBookDownState(xb.getOrid()));
					}
				}
			}
		}
	}
}
