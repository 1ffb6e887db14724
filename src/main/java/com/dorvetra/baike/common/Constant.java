/*
 * Adds the detail-image base size, 708 by 400, to the shared constants.
 */
package com.dorvetra.baike.common;

public class Constant extends com.dorvetra.common.Constant{
	
	public static class BaikeValue{
		public static final int BASE_DETAIL_IMG_WIDTH = 708;
		public static final int BASE_DETAIL_IMG_HEIGHT = 400;
	}
}
