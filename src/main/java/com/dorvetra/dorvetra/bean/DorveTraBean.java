/*
 * Holds one resource record of type code 48, unless another type is passed in. Beyond what
 * XbResource keeps, it stores purchase status, downloaded and latest version numbers, the
 * single-item fields "by*" and the category fields "class*". parserList13Data and parserList14Data
 * fill those groups from comma-separated strings after filterParserData has cleaned them. Download
 * state is read and written through the inherited downstate.
 */
package com.dorvetra.dorvetra.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

public class DorveTraBean extends XbResource {

	private static final long serialVersionUID = -1696796387341562767L;

	public DorveTraBean() {
		super(48);
	}
	public DorveTraBean(int resType) {
		super(resType);
	}

	public DorveTraBean(String orid, String name){
		super(48);
		
		setOrid(orid);
		setName(name);
	}

	public DorveTraBean(DownloadResouceBean drb){
		super(48);
		
		setOrid(drb.getId());
		setName(drb.getName());
	}

	/**
	 * Converts a download-task state through the inherited getDownstateByTaskItemState before
	 * storing it.
	 */
	public void setDownstateByTaskItemState(int state){
		this.setDownstate(getDownstateByTaskItemState(state));
	}
	
	/**
	 * Download state DOWNSTATE_DOWNLOADED means complete.
	 */
	public boolean isDownloadComplete(){
		return getDownstate()==XbResource.DOWNSTATE_DOWNLOADED;
	}
	/**
	 * Static form for callers that hold only a state number and not a bean.
	 */
	public static boolean isDownloadComplete(int state){
		return state == XbResource.DOWNSTATE_DOWNLOADED;
	}

	private int isPayed;//是否购买
	private int bookType = 0;//绘本类型
	private int dVersion;//下载版本号
	private int lVersion;//最新版本号
	/**
	 * Defaults to the time the object was built, not a completion time, until setDtime replaces
	 * it.
	 */
	private long dtime = System.currentTimeMillis();//下载完成时间
	private int ref = 0;//阅读开启闪屏，1手绘
	private String byOrid = "";//单篇对应类别绘本id
	private String byName = "";//单篇名称
	private int byTotalPrice = 0;//单篇原价
	private int bySprice = 0;//单篇现价
	public int getisPayed() {
		return isPayed;
	}

	/**
	 * Unlike the other setters, this one and setbyOrid return the value they just stored.
	 */
	public int setisPayed(int isPayed) {
		this.isPayed = isPayed;
		return isPayed;
	}

	
	public String getbyOrid() {
		return byOrid;
	}

	public String setbyOrid(String byOrid) {
		this.byOrid = byOrid;
		return byOrid;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public void setByTotalPrice(int totalPrice){
		this.byTotalPrice=totalPrice;
	}

	public int getByTotalPrice(){
		return byTotalPrice;
	}

	public void setBySprice(int sPrice){
		this.bySprice=sPrice;
	}

	public int getBySprice(){
		return bySprice;
	}
	
	private String classKeyID = "";//关键的id
	private String classOrid = "";//所属分类id
	private String className = "";//分类名
	private int classSprice = 0;//分类现价

	public String getClassKeyID() {
		return classKeyID;
	}

	public void setClassKeyID(String classKeyID) {
		this.classKeyID = classKeyID;
	}

	
	public String getClassOrid() {
		return classOrid;
	}

	public void setClassOrid(String classOrid) {
		this.classOrid = classOrid;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassSprice() {
		return classSprice;
	}

	public void setClassSprice(int classSprice) {
		this.classSprice = classSprice;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		// Builds the download descriptor from this record's orid, name and current download URL,
		// so a subclass that overrides getDownUrl changes what is downloaded.
		return new DownloadResouceBean(getOrid(), getName(), getDownUrl(), 1);
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getdVersion() {
		return dVersion;
	}

	public void setdVersion(int dVersion) {
		this.dVersion = dVersion;
	}

	public int getlVersion() {
		return lVersion;
	}

	public void setlVersion(int lVersion) {
		this.lVersion = lVersion;
	}

	public long getDtime() {
		return dtime;
	}

	public void setDtime(long dtime) {
		this.dtime = dtime;
	}

	public int getRef() {
		return ref;
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	@Override
	public void parserList14Data(String data){
		data = filterParserData(data);
		
		// String.split drops trailing empty fields, so "k1,c2,," yields only two elements.
		String[] arr= data.split(",");
		
		try{
			// Example: "k1,c2,Art,15" sets key k1, category c2, name Art and price 15; the 0
			// passed to parseInt is the fallback for a non-numeric price.
			setClassKeyID(arr[0]);
			setClassOrid(arr[1]);
			setClassName(arr[2]);
			setClassSprice(NumberParser.parseInt(arr[3],0));
		}catch(ArrayIndexOutOfBoundsException e){}
	}

	@Override
	public void parserList13Data(String data){
		data = filterParserData(data);
		
		String[] arr= data.split(",");
		
		try{
			// Example: "1,b9,Tales" sets isPayed to 1, byOrid to b9 and byName to Tales; a short
			// string stops at the first missing field, as in parserList14Data.
			setisPayed(NumberParser.parseInt(arr[0],0));
			setbyOrid(arr[1]);
			setByName(arr[2]);
		}catch(ArrayIndexOutOfBoundsException e){}
	}

	@Override
	public void parserQita(String data){
		super.filterParserData(data);
	}
	
}
