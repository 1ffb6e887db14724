package com.dorvetra.ui.overclass;

/**
 * 
 * 图片坐标的类
 * 
 */
public class ImageLocation {
	/**
	 * Plain coordinate holder.
	 */
	public int x;
	public int y;

	/**
	 * 使用：获取一张图片坐标，
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 */
	public ImageLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
