package com.dorvetra.park.common.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 板块与资源项的统一间距（设计稿单位，使用时乘以缩放比例）
 */
public class Dimens {
	public static final int SIDE_PADDING = 30;
	public static final int TOP_PADDING = 30;
	public static final int TEXT_PADDING = 10;
	public static final int HORIZONTAL_PADDING = 10;
	public static final int VERTICAL_PADDING = 5;
	public static final int itemPadding = 20;
	public static final int sidePadding = SIDE_PADDING;
	public static final int topPadding = TOP_PADDING;
	/**
	 * Set once when the class loads, from the system display metrics, e.g. "1080x1920".
	 */
	public static final String screenSize;

	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		screenSize = dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 资源项左边距：首项留出板块边距 */
	public static int getResItemMargin(int resType, boolean first) {
		// resType is ignored. The first item gets 15 and every other item gets 10.
		return first ? 15 : 10;
	}

	/**
	 * Gives the same values as getResItemMargin.
	 */
	public static int getIndexItemMargin(int resType, boolean first) {
		return getResItemMargin(resType, first);
	}

	/**
	 * Also the same as getResItemMargin, for any resType.
	 */
	public static int getPadding(int resType, boolean first) {
		return getResItemMargin(resType, first);
	}
}
