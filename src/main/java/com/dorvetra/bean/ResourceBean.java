/*
 * Gson data holder for one resource entry: each private field is bound to a JSON key by
 * @SerializedName, so the Java field can be renamed while the key stays. Gson fills and writes the
 * fields directly, without the setters. Keys missing from the JSON leave numbers at zero, collect
 * at false and references at null. The getters and setters only read and write fields, with no
 * checks or conversion.
 */
package com.dorvetra.bean;

import com.google.gson.annotations.SerializedName;

public class ResourceBean {

	@SerializedName("authorName")
	private String authorName;
	@SerializedName("brief")
	private String brief;
	@SerializedName("thumb")
	private String thumb;
	@SerializedName("clickNum")
	private int clickNum;
	@SerializedName("price")
	private int price;
	@SerializedName("link")
	private String link;
	@SerializedName("orid")
	private String orid;
	@SerializedName("title")
	private String title;
	@SerializedName("authorTitle")
	private String authorTitle;
	@SerializedName("vipFlag")
	private int vipFlag;
	@SerializedName("modifyTime")
	private long modifyTime;
	@SerializedName("createTime")
	private long createTime;
	/**
	 * Typed Object, so Gson stores whatever generic value it builds for this key (a map, list,
	 * string, number or boolean), and callers must check its runtime type before use.
	 */
	@SerializedName("ext")
	private Object ext;
	@SerializedName("freeFlag")
	private int freeFlag;
	@SerializedName("collect")
	private boolean collect;
	@SerializedName("resType")
	private int resType;
	@SerializedName("vprice")
	private int vprice;

	public void setBrief(String brief){
		this.brief = brief;
	}
	public void setExt(Object ext){
		this.ext = ext;
	}
	public void setThumb(String thumb){
		this.thumb = thumb;
	}
	public void setResType(int resType){
		this.resType = resType;
	}
	public void setVprice(int vprice){
		this.vprice = vprice;
	}
	public void setLink(String link){
		this.link = link;
	}
	public void setOrid(String orid){
		this.orid = orid;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setAuthorTitle(String authorTitle){
		this.authorTitle = authorTitle;
	}
	public void setFreeFlag(int freeFlag){
		this.freeFlag = freeFlag;
	}
	public void setModifyTime(long modifyTime){
		this.modifyTime = modifyTime;
	}
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	public void setPrice(int price){
		this.price = price;
	}
	public void setAuthorName(String authorName){
		this.authorName = authorName;
	}
	public void setClickNum(int clickNum){
		this.clickNum = clickNum;
	}
	public void setCollect(boolean collect){
		this.collect = collect;
	}
	public void setVipFlag(int vipFlag){
		this.vipFlag = vipFlag;
	}
	public String getBrief(){
		return brief;
	}
	public Object getExt(){
		return ext;
	}
	public String getThumb(){
		return thumb;
	}
	public int getResType(){
		return resType;
	}
	public int getVprice(){
		return vprice;
	}
	public String getLink(){
		return link;
	}
	public String getOrid(){
		return orid;
	}
	public String getTitle(){
		return title;
	}
	public String getAuthorTitle(){
		return authorTitle;
	}
	public int getFreeFlag(){
		return freeFlag;
	}
	public long getModifyTime(){
		return modifyTime;
	}
	public long getCreateTime(){
		return createTime;
	}
	public int getPrice(){
		return price;
	}
	public String getAuthorName(){
		return authorName;
	}
	public int getClickNum(){
		return clickNum;
	}
	public boolean isCollect(){
		return collect;
	}
	public int getVipFlag(){
		return vipFlag;
	}

}
