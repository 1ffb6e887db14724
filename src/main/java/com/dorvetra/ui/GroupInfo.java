package com.dorvetra.ui;

import android.graphics.RectF;

/**
 * 分组信息
 * 
 */
public class GroupInfo {
	/**
	 * The tag is 0 until setTag is called.
	 */
	private int tag;
	private RectF initRect;
	
	/**
	 * @param centerX 区域左上角X
	 * @param centerY 区域左上角Y 
	 * @param width 区域宽
	 * @param height 区域高
	 */
	public GroupInfo(float centerX, float centerY, float width, float height){
		// The rectangle's left-top corner is (centerX, centerY), despite those names. Example:
		// (10, 20, 30, 40) gives the rect 10,20 to 40,60.
		initRect = new RectF(centerX, centerY, centerX + width, centerY + height);
	}
	
	/**
	 * 获取区域编号
	 */
	public int getTag(){
		return tag;
	}
	
	/**
	 * 设置区域编号
	 */
	public void setTag(int tag){
		this.tag = tag;
	}
	
	/**
	 * 获取区域初始位置
	 */
	public RectF getInitRect(){
		// Returns the stored RectF itself, so any change made by a caller also changes this
		// group's rectangle.
		return initRect;
	}
}
