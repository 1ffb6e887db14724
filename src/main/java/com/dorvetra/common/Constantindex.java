/*
 * Shared layout sizes, colours and timings used across the UI. All of them are compile-time int
 * constants.
 */
package com.dorvetra.common;

public class Constantindex {
	//宽度索引
	public final static int INDEX_160 = 160;
	/**
	 * Width values; most constants here hold the number in their own name.
	 */
	public final static int INDEX_200 = 200;
	public final static int INDEX_210 = 210;
	public final static int INDEX_220 = 220;
	public final static int INDEX_240 = 340;
	public final static int INDEX_310 = 310;
	public final static int INDEX_330 = 340;
	public final static int INDEX_340 = 340;
	public final static int INDEX_700 = 700;
	
	//通用
	public final static int BASE_PADDING = 20;
	public final static int BASE_TEXT_SIZE = 46;
	public final static int BASE_ARROW_WIDTH = 26;
	public final static int BASE_ARROW_HEIGHT = 48;
	public final static int BASE_OPTIONTEXT_SIZE = 36;   //选择题字体
	
	
	//通用title
	public final static int TILTE_TOP = 32;
	public final static int TILTE_ICON_BETWEEN = 15;
	public final static int ICON_BETWEEN = 20;
	public final static int ICON_LINE = 20;
	public final static int ICON_LEFT = 25;		//icon距左边距
	public final static int TILTE_ICON_SIZE = 40;
	public final static int LINE_SIZE = 3;
	/**
	 * Colours are packed ARGB ints with alpha ff, so every one is fully opaque.
	 */
	public final static int TITLE_COLOR = 0xfff5a623;
	public final static int ICON_TITLE_COLOR = 0xff8b572a;
	public static final int TITLE_MORE_COLOR = 0xffa27343;
	
	//文字与背景颜色
	public final static int PIC_TEXT_BRIEFCOLOR = 0xffd1aa82;//背景图上的文字颜色
	public static final int SCROLL_TEXT_COLOR = 0xffa27343;
	
	//	stroy画廊
	public static final int TURNS_SWITCH_INTERVAL = 7000; //轮播间隔
	
	/**
	 * The avatar source is 480 wide and is drawn at 164. A radius of 82 is half of 164, so the
	 * rounded corners meet at the middle of each edge.
	 */
	public final static int USER_HEAD_IMAGE_SIZE = 480;  //原图的大小
	public final static int USER_HEAD_CORNER_RADIUS = 82;   //圆角大小
	public final static int USER_HEAD_WIDTH = 164;  //画出来的圆角图片的大小
	
	/**
	 * Button metrics: a height of 100 with padding of 20 on each axis leaves 60 of vertical room
	 * for content.
	 */
	public static final int BASE_BUTTON_HEIGHT = 100;
	public static final int BASE_BUTTON_PADDING_H = 20;
	public static final int BASE_BUTTON_PADDING_V = 20;
	public static final int BUTTON_ROUND_CORNER = 10;
}
