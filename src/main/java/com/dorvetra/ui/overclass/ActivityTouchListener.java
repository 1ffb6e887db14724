package com.dorvetra.ui.overclass;

/**
 * 
 * 所有涉及二次编辑界面活动接口
 * 
 */
public interface ActivityTouchListener {

	/**
	 * 悬浮窗view setting
	 * @param lastX 横坐标
	 * @param lastY 纵坐标
	 */
	public void windownManagerAddView(int lastX, int lastY);

	/**
	 * 画布大小settting
	 * @param lastX 横坐标
	 * @param lastY 纵坐标
	 */
	public void DrawView(int lastX, int lastY);

	/**
	 * Reports whether a drag is in progress; its meaning is fixed by each implementing class.
	 */
	boolean getMovingState();

	/**
	 * Lets the caller suppress or allow movement for the current gesture.
	 */
	void setNoMove(boolean isNoMove);

	/**
	 * 点击确定时候的相关设置
	 * @param lastX 横坐标
	 * @param lastY 纵坐标
	 * @param yes 确定
	 */
	void doUp(int lastX, int lastY, boolean yes);
}
