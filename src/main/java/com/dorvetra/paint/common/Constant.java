/*
 * Static constants shared by the paint feature: undo depth, touch tolerance, brush type ids, size
 * and color tables, shape ids, defaults and background indices. All values are compile-time ints,
 * floats or arrays that callers compare or index directly.
 */
package com.dorvetra.paint.common;

import android.graphics.Color;

public class Constant
{
	public static final int LOAD_ACTIVITY = 1;
	

	public static final int UNDO_STACK_SIZE = 20;// 撤销步骤

	public static final float TOUCH_TOLERANCE = 4;// 忽略些微小的移动
 
	public static final class BRUSH
	{
		/**
		 * Brush ids are chained from PENCIL: PENCIL 0, WAX 1, MARK 2, SHUIBI 3, SHUIFENBI 4,
		 * ERASER 5. Adding an id in the middle shifts every later one.
		 */
		public static final int PENCIL = 0;
		public static final int WAX = PENCIL + 1;
		public static final int MARK = WAX + 1;
		public static final int SHUIBI = MARK + 1;
		public static final int SHUIFENBI = SHUIBI + 1;
		public static final int ERASER = SHUIFENBI + 1;
		/**
		 * Sizes are picked by index 0 to 4; for example, index 2 gives 15.
		 */
		public static final int[] BRUSH_SIZE = { 5, 10, 15, 20, 25 };
		public static final int[] BRUSH_COLOR = { Color.argb(255, 0, 0, 0), 
			Color.argb(255, 255, 204, 0), Color.argb(255, 40, 215, 0),
			Color.argb(255, 29, 145, 254) };

	}

	public static final class SHAPE_ID
	{
		/**
		 * Shape ids start at 1, unlike the brush ids, which start at 0.
		 */
		public static final int CURV = 1;
		public static final int LINE = 2;
		public static final int RECT = 3;
		public static final int CIRCLE = 4;
		public static final int OVAL = 5;
		public static final int SQUARE = 6;

	}

	public static final class DEFAULT
	{

		public static final int BACKGROUND_COLOR = 0xffffffff;// 默认背景色

		public static final int BRUSH_SIZE = 4;// 默认笔的大小
		public static final int ERASER_SIZE = 4;// 默认橡皮擦大小
		public static final int BRUSH_COLOR = 0xff000000;// 默认笔的颜色


	}
	
	public static final int COLOR_VIEW_SIZE = 80;
	
	

	public static final int BG_INDEX_MI = 1; // 米字
	/**
	 * Derived from MI, so the order is TIAN 0, MI 1, 4LINE 2, COLOR 3.
	 */
	public static final int BG_INDEX_TIAN = BG_INDEX_MI - 1; // 田字
	public static final int BG_INDEX_4LINE = BG_INDEX_MI + 1; // 四线
	public static final int BG_INDEX_COLOR = BG_INDEX_4LINE + 1; // 纯色
	
	public static final String URL_MOREBOOKS = "http://www.kidspaint.example/paint/Download.html";
}
