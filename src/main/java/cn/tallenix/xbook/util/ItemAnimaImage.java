/*
 * Value holder for one image shown in a slide item: which stored image (by index), its enter and
 * exit animation codes, and how long it stays on screen. Each field has a plain getter and setter,
 * and the constructors differ only in how many fields they fill.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * SlideItem 内的幻灯片所显示的图片动画
 ******************************************************************************/
public class ItemAnimaImage {

	private int slideItemImageIndex;
	/**
	 * Enter and exit codes default to 0, so both shorter constructors leave them at 0; only the
	 * four-argument one sets them.
	 */
	private int slideItemImageInAmi = 0;
	private int slideItemImageOutAmi = 0;
	private int slideItemImageDuration;
	
	/**
	 * Leaves index and duration at 0 too; callers fill all four through the setters.
	 */
	public ItemAnimaImage() {
		
	}
	
	public ItemAnimaImage(int index , int duration) {
		this.slideItemImageIndex = index;
		this.slideItemImageDuration = duration;
	}
	
	public ItemAnimaImage(int index , int inAmi, int outAmi, int duration) {
		this.slideItemImageIndex = index;
		this.slideItemImageInAmi = inAmi;
		this.slideItemImageOutAmi = outAmi;
		this.slideItemImageDuration = duration;
	}

	/**
	 * 获取幻灯片，存储的图片的某一序列
	 **/
	public int getSlideItemImageIndex() {
		return slideItemImageIndex;
	}
	
	/**
	 * 设置幻灯片，存储的图片的某一序列
	 **/
	public void setSlideItemImageIndex(int slideItemImageIndex) {
		this.slideItemImageIndex = slideItemImageIndex;
	}

	/**
	 * 获取幻灯片图片切换时的进入动画类型
	 **/
	public int getSlideItemImageInAmi() {
		return slideItemImageInAmi;
	}

	 /**
	 * 设置幻灯片图片切换时的进入动画类型
	 **/
	public void setSlideItemImageInAmi(int slideItemImageInAmi) {
		this.slideItemImageInAmi = slideItemImageInAmi;
	}

	/**
	 * 获取幻灯片图片切换时的退出动画类型
	 **/
	public int getSlideItemImageOutAmi() {
		return slideItemImageOutAmi;
	}

	 /**
	 * 设置幻灯片图片切换时的退出动画类型
	 **/
	public void setSlideItemImageOutAmi(int slideItemImageOutAmi) {
		this.slideItemImageOutAmi = slideItemImageOutAmi;
	}

	/**
	 * 获取幻灯片图片 的显示时间
	 * (在幻灯片的显示时间) 
	 **/
	public int getSlideItemImageDuration() {
		return slideItemImageDuration;
	}

	/**
	 * 设置幻灯片图片 的显示时间
	 * (在幻灯片的显示时间) 
	 **/
	public void setSlideItemImageDuration(int slideItemImageDuration) {
		this.slideItemImageDuration = slideItemImageDuration;
	}
	
}
