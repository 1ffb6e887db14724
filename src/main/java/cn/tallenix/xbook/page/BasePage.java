/*
 * Holds the settings shared by the page classes in this package: a type code, name, thumbnail and
 * background image positions, background option, screen orientation, enter and exit animations,
 * flip mode, group and page ids, an audio item id and an ordered list of BaseItem objects.
 * Subclasses forward the same nine settings to its constructor and add their own item ids. Every
 * setting is a plain int or String read and written through accessors with no range checks, so a
 * value outside the constants below is stored as given.
 */
package cn.tallenix.xbook.page;

import cn.tallenix.xbook.item.BaseItem;

import java.util.ArrayList;

public abstract class BasePage {
	/*页面类型常量，DRAW、DIFF、PIN表示几个游戏页面*/
	public static final int PAGE_TYPE_IMAGE = 1;
	public static final int PAGE_TYPE_XING = 2;
	public static final int PAGE_TYPE_MUSIC = 3;
	public static final int PAGE_TYPE_LISTEN = 4;
	public static final int PAGE_TYPE_GAME_DRAW = 5;
	public static final int PAGE_TYPE_GAME_DIFF = 6;
	public static final int PAGE_TYPE_GAME_PIN = 7;
	public static final int PAGE_TYPE_CARD = 8;
	public static final int PAGE_TYPE_PASTER = 9;
	/*前后封面页的PageId均为0*/
	public static final int PAGE_ID_FRONTCOVER = 0;
	public static final int PAGE_ID_BACKCOVER = 0;
	/**
	 * Equals the initial value of readAudioItemId, so a page whose audio id was never set reports
	 * -1 rather than 0.
	 */
	public static final int NO_READAUDIOID = -1;//readAudioItemId属性的默认值
	
	/*两种页面屏幕方向选项，强制为横向或者纵向*/
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; //屏幕横屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 2; //屏幕竖屏
     /*另外两种屏幕方向选项，随读书设置或者随用户旋转方向*/
    public static final int SCREEN_ORIENTATION_WITHBOOK = 0; //屏幕随读书设置调节横竖
    public static final int SCREEN_ORIENTATION_USER = 3; //屏幕随用户手机方向自动转
    /*两种页面展开选项，有同时展开模式和逐个展开模式*/
    public static final int FLIP_MODE_SAMETIME = 0; //所有页面同时展开
    public static final int FLIP_MODE_ONEBYONE = 1; //页面一个一个翻转
    
    /*页面形式选项*/
    public static final int PAGE_FORM_CONTENT = 0; //一般内容页
    public static final int PAGE_FORM_FC = 1; //前封面页
	public static final int PAGE_FORM_BC = 2; //后封面页

	private int groupId;
	private int pageId;
	private int type; //用于记录页面类型
	private String name; //对每一页的描述
	private int thumbIndex = 0; //小图在书内的位置
	private int bgImgIndex = 0; //底图在书内的位置
	private int bgImgOption = 0; //调节底图的选项
	/**
	 * The default 0 equals SCREEN_ORIENTATION_WITHBOOK, so a page built with the empty constructor
	 * follows the book's orientation setting.
	 */
	private int scrDirection = 0; //该页面的屏幕方向选项
	private int animaIn; //该页面的进入动画选项
	private int animaOut; //该页面的退出动画选项
	/**
	 * Left at 0 by the empty constructor, which equals FLIP_MODE_SAMETIME.
	 */
	private int flipMode;//页面是否一次性展开或者逐个展开的控制选项
	/**
	 * Protected so that subclasses can write it, since BasePage itself only reads it; ListenPage,
	 * MusicPage and XingPage each add setReadAudioItemId.
	 */
	protected int readAudioItemId = -1;
		
	private ArrayList<BaseItem> items = new ArrayList<BaseItem>();
	
	//空构造函数
	public BasePage(){
		
	}
	//供程序直接构造的构造函数
	public BasePage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		// Argument order differs from field order: flipModo comes seventh, before animaIn and
		// animaOut, so callers must follow this order. pageId, groupId and readAudioItemId are not
		// set here and keep 0, 0 and -1 until their setters run.
		this.type = type;
		this.name = name;
		this.thumbIndex = thumbIndex;
		this.bgImgIndex = bgImgIndex;
		this.bgImgOption = bgImgOption;
		this.scrDirection = scrDirection;
		this.animaIn = animaIn;
		this.animaOut = animaOut;
		this.flipMode = flipModo;
	}
	
	public int getType() {
		return type;
	}
		
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getThumbIndex() {
		return thumbIndex;
	}

	public void setThumbIndex(int thumbIndex) {
		this.thumbIndex = thumbIndex;
	}

	public int getBgImgIndex() {
		return bgImgIndex;
	}

	public void setBgImgIndex(int bgImgIndex) {
		this.bgImgIndex = bgImgIndex;
	}

	public int getBgImgOption() {
		return bgImgOption;
	}


	public void setBgImgOption(int bgImgOption) {
		this.bgImgOption = bgImgOption;
	}


	public int getAnimaIn() {
		return animaIn;
	}


	public void setAnimaIn(int animaIn) {
		this.animaIn = animaIn;
	}


	public int getAnimaOut() {
		return animaOut;
	}


	public void setAnimaOut(int animaOut) {
		this.animaOut = animaOut;
	}


	public int getFlipMode() {
		return flipMode;
	}


	public void setFlipModo(int flipMode) {
		this.flipMode = flipMode;
	}
	
	/**
	 * Returns the list itself rather than a copy, so changes the caller makes to it alter this
	 * page's items.
	 */
	public ArrayList<BaseItem> getItems() {
		return items;
	}

	/**
	 * Appends at the end, keeping call order; nothing here checks for null or for an item already
	 * in the list.
	 */
	public void addItem(BaseItem item) {
		items.add(item);
	}
	
	public int getScrDirection() {
		return scrDirection;
	}

	public void setScrDirection(int scrDirection) {
		this.scrDirection = scrDirection;
	}
	
	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public int getReadAudioItemId() {
		return readAudioItemId;
	}

	/**
	 * Labels and values are joined with no separators, so type 1 and name "a" begin the result as
	 * 页面类型1页面名称a; flipMode, the ids and the items are left out.
	 */
	@Override
	public String toString() {
		return "页面类型" + this.type + "页面名称" + this.name + "缩略图索引" + this.thumbIndex + "背景图索引" + this.bgImgIndex
				+ "背景图选项" + this.bgImgOption + "屏幕方向" + this.scrDirection + "进入动画" + this.animaIn + "退出动画"
				+ this.animaOut;
	}
}
