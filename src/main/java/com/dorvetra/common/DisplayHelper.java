/*
 * Maps a book's authored page size onto the device screen and sorts touches into screen regions.
 * The constructor records screen metrics, publishes the usable area in the static displayWidth and
 * displayHeight and the label scr, then clears any book. setBookInfo stores a book size and hands
 * its orientation to resetOrientation, which sets per-axis scale factors that getBound and the
 * text and spacing getters apply. The static display size and hide-level masks are shared by every
 * instance, so the last writer wins.
 */
package com.dorvetra.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.util.Bound;

public class DisplayHelper {

	private int screenWidth = 0;
	private int screenHeight = 0;
	private int softbarHeight = 0;
	private float density = 0;
	private int densityDpi = 0;
	private int screenOrientation;
	public static int displayWidth = 0;
	public static int displayHeight = 0;

	/**
	 * Bit masks indexed by an item's show level; needHideItem hides an item when either mask has
	 * its bit set.
	 */
	private static int hideLevels = 0;
	private static int forceHideLevels = 0;

	public static int FORCE_HIDELEVEL_TEACHERGUI = 8;

	public static final int POSITION_UNKNOWN = 0;

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_TOP_CENTER = 3;
	public static final int POSITION_BOTTOM_LEFT = 4;
	public static final int POSITION_BOTTOM_RIGHT = 5;

	public static final int POSITION_CENTER = 6;

	private boolean needScale = false;
	private float xScale = 1;
	private float yScale = 1;

	private int bookOrientation = -1;
	private int bookWidth = -1;
	private int bookHeight = -1;

	/**
	 * Read by checkPosition: indexes 0 and 1 give the corner box width and height, 2 and 3 the
	 * top-center box, and 4 and 5 the center box; index 6 is not read there.
	 */
	public static final int[] TOUCH_RULE_LANDSCAPE = { 150, 150, 300, 150,
			300, 200, 100 };
	public static final int[] TOUCH_RULE_PORTRAIT = { 100, 100, 200, 100, 200,
			300, 100 };

	/**
	 * Built by the constructor as width x height, with -softbar appended only when the soft bar
	 * height is nonzero, e.g. 1280x800-48.
	 */
	public static String scr;

	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	public DisplayHelper(int screenWidth, int screenHeight, int softbarHeight,
			int densityDpi, float density, int screenOrientation) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.density = density;
		this.screenOrientation = screenOrientation;
		this.softbarHeight = softbarHeight;
		this.densityDpi = densityDpi;
		displayWidth = this.screenWidth;
		displayHeight = this.screenHeight - this.softbarHeight;
		if (this.softbarHeight != 0) {
			scr = this.screenWidth + "x" + this.screenHeight + "-"
					+ this.softbarHeight;
		} else {
			scr = this.screenWidth + "x" + this.screenHeight;
		}
		// Leaves bookOrientation at -1, so the first real orientation passed to resetOrientation
		// always recomputes the scales.
		clearBookInfo();
	}

	/**
	 * Recomputes only when the orientation differs from the stored one, so a repeat call keeps the
	 * current scales and display size. With matching orientations the book is compared with
	 * screenWidth by screenHeight minus the soft bar; otherwise the screen axes are swapped.
	 * Example: a 1280x800 screen with a 48 soft bar and a 1024x768 book give xScale 1280/1024 =
	 * 1.25 and yScale 752/768 ≈ 0.979.
	 */
	public void resetOrientation(int orientation) {
		if (bookOrientation != orientation) {
			bookOrientation = orientation;
			if (screenOrientation == orientation) {
				if (bookWidth == screenWidth
						&& bookHeight == (screenHeight - softbarHeight)) {
					needScale = false;
					yScale = xScale = 1;
				} else {
					needScale = true;
					xScale = (float) screenWidth / (float) bookWidth;
					yScale = (float) (screenHeight - softbarHeight)
							/ (float) bookHeight;
				}
				displayWidth = screenWidth;
				displayHeight = (screenHeight - softbarHeight);
			} else {
				if (bookWidth == screenHeight
						&& bookHeight == (screenWidth - softbarHeight)) {
					needScale = false;
					yScale = xScale = 1;
				} else {
					needScale = true;
					xScale = (float) screenHeight / (float) bookWidth;
					yScale = (float) (screenWidth - softbarHeight)
							/ (float) bookHeight;
				}
				displayWidth = screenHeight;
				displayHeight = (screenWidth - softbarHeight);
			}
		}
	}

	/**
	 * A new size with the same orientation as before leaves the scales unchanged unless
	 * clearBookInfo runs first.
	 */
	public boolean setBookInfo(int bookWidth, int bookHeight, int bookOrientation) {
		this.bookWidth = bookWidth;
		this.bookHeight = bookHeight;
		resetOrientation(bookOrientation);
		return needScale;
	}

	public void clearBookInfo() {
		bookWidth = -1;
		bookHeight = -1;
		bookOrientation = -1;
		needScale = false;
		yScale = xScale = 1;
	}

	/**
	 * Returns a new Bound; x and w scale by xScale, y and h by yScale, each truncated toward zero,
	 * so with xScale 1.25, x 100 and w 33 become 125 and 41.
	 */
	public Bound getBound(Bound bound) {
		int x = bound.x;
		int y = bound.y;
		int w = bound.w;
		int h = bound.h;
		if (xScale != 1) {
			x = (int) (x * xScale);
			w = (int) (w * xScale);
		}
		if (yScale != 1) {
			y = (int) (y * yScale);
			h = (int) (h * yScale);
		}
		return new Bound(x, y, w, h);
	}

	/**
	 * Uses the product of both factors, so 20 with 1.25 and 0.979 becomes about 24.5.
	 */
	public float getTextSize(float size) {
		if (xScale == 1 && yScale == 1)
			return size;
		return size * xScale * yScale;
	}

	public float getLineSpacingAdd(float add) {
		if (yScale == 1)
			return add;
		return add * yScale;
	}

	public float getWordSpacingAdd(float add) {
		if (xScale == 1)
			return add;
		return add * xScale;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	/**
	 * Regions are tested in order and the first match wins, so corners beat the top-center and
	 * center boxes. Portrait measures x against screenHeight and y against screenWidth minus the
	 * soft bar. Example, landscape with screenWidth 1280 and displayHeight 752: the center box
	 * spans x 490 to 790 and y 276 to 476.
	 */
	public int checkPosition(float x, float y) {
		// screen orientation 1 uses the landscape touch rules
		if (screenOrientation == 1) {
			if (x < TOUCH_RULE_LANDSCAPE[0] && y < TOUCH_RULE_LANDSCAPE[1]) {
				return POSITION_TOP_LEFT;
			}
			if (x <= TOUCH_RULE_LANDSCAPE[0]
					&& y >= displayHeight - TOUCH_RULE_LANDSCAPE[1]) {
				return POSITION_BOTTOM_LEFT;
			}
			if (x >= screenWidth - TOUCH_RULE_LANDSCAPE[0]
					&& y <= TOUCH_RULE_LANDSCAPE[1]) {
				return POSITION_TOP_RIGHT;
			}
			if (x >= screenWidth - TOUCH_RULE_LANDSCAPE[0]
					&& y >= displayHeight - TOUCH_RULE_LANDSCAPE[1]) {
				return POSITION_BOTTOM_RIGHT;
			}
			if (x >= (screenWidth - TOUCH_RULE_LANDSCAPE[2]) / 2
					&& x <= (screenWidth - TOUCH_RULE_LANDSCAPE[2]) / 2
					+ TOUCH_RULE_LANDSCAPE[2] && y >= 0
					&& y <= TOUCH_RULE_LANDSCAPE[3]) {
				return POSITION_TOP_CENTER;
			}
			if (x >= (screenWidth - TOUCH_RULE_LANDSCAPE[4]) / 2
					&& x <= (screenWidth - TOUCH_RULE_LANDSCAPE[4]) / 2
					+ TOUCH_RULE_LANDSCAPE[4]
					&& y >= (displayHeight - TOUCH_RULE_LANDSCAPE[5]) / 2
					&& y <= (displayHeight - TOUCH_RULE_LANDSCAPE[5]) / 2
					+ TOUCH_RULE_LANDSCAPE[5]) {
				return POSITION_CENTER;
			}
		} else {
			if (x < TOUCH_RULE_PORTRAIT[0] && y < TOUCH_RULE_PORTRAIT[1]) {
				return POSITION_TOP_LEFT;
			}
			if (x <= TOUCH_RULE_PORTRAIT[0]
					&& y >= screenWidth - softbarHeight - TOUCH_RULE_PORTRAIT[1]) {
				return POSITION_BOTTOM_LEFT;
			}
			if (x >= screenHeight - TOUCH_RULE_PORTRAIT[0]
					&& y <= TOUCH_RULE_PORTRAIT[1]) {
				return POSITION_TOP_RIGHT;
			}
			if (x >= screenHeight - TOUCH_RULE_PORTRAIT[0]
					&& y >= screenWidth - softbarHeight - TOUCH_RULE_PORTRAIT[1]) {
				return POSITION_BOTTOM_RIGHT;
			}
			if (x >= (screenHeight - TOUCH_RULE_PORTRAIT[2]) / 2
					&& x <= (screenHeight - TOUCH_RULE_PORTRAIT[2]) / 2
					+ TOUCH_RULE_PORTRAIT[2] && y >= 0
					&& y <= TOUCH_RULE_PORTRAIT[3]) {
				return POSITION_TOP_CENTER;
			}
			if (x >= (screenHeight - TOUCH_RULE_PORTRAIT[4]) / 2
					&& x <= (screenHeight - TOUCH_RULE_PORTRAIT[4]) / 2
					+ TOUCH_RULE_PORTRAIT[4]
					&& y >= (screenWidth - softbarHeight - TOUCH_RULE_PORTRAIT[5]) / 2
					&& y <= (screenWidth - softbarHeight - TOUCH_RULE_PORTRAIT[5]) / 2
					+ TOUCH_RULE_PORTRAIT[5]) {
				return POSITION_CENTER;
			}
		}
		return POSITION_UNKNOWN;
	}

	public boolean isNeedScale() {
		return needScale;
	}

	/**
	 * While book info is cleared bookOrientation is -1, so unless screenOrientation is also -1 the
	 * swapped dimension is returned.
	 */
	public int getUsableWidth() {
		if (screenOrientation == bookOrientation)
			return screenWidth;
		return screenHeight;
	}

	public int getUsableHeight() {
		if (screenOrientation == bookOrientation)
			return screenHeight - softbarHeight;
		return screenWidth - softbarHeight;
	}

	public float getDensity() {
		return density;
	}

	/**
	 * A nonzero curse wins; only when it is 0 is orientation used. Values 1, 2 and 3 request
	 * landscape, portrait and user orientation; any other value leaves the request unchanged.
	 */
	public static void changeScreenOrientation(Activity act, int curse,
			int orientation) {
		int _cur = curse;
		if (_cur == 0) {
			_cur = orientation;
		}
		switch (_cur) {
		case 1:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 2:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 3:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			break;
		case 0:
			break;
		}
	}

	@SuppressLint("NewApi")
	public static void setImageAlpha(ImageView v, int alpha) {
		// ImageView.setImageAlpha exists from API 16; older versions use the setAlpha(int)
		// overload, both taking 0 to 255.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setImageAlpha(alpha);
		} else {
			v.setAlpha(alpha);
		}
	}

	public static void setHideLevels(int hideLevels) {
		DisplayHelper.hideLevels = hideLevels;
	}

	public static void setForceHideLevels(int forceHideLevels) {
		DisplayHelper.forceHideLevels = (forceHideLevels);
	}

	/**
	 * Java masks the shift count to five bits, so levels 0 to 30 each test their own bit; show
	 * level 3 tests mask 8.
	 */
	public static boolean needHideItem(BaseItem item) {
		return (((hideLevels | forceHideLevels) & (1 << item.getShowLevel())) > 0);
	}

	/**
	 * The static display size it checks may have been overwritten by any instance.
	 */
	public boolean isRight() {
		if (screenWidth <= 0 || screenHeight <= 0 || displayWidth <= 0
				|| displayHeight <= 0) {
			return false;
		}
		return true;
	}
}
