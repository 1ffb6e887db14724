/*
 * Draws a five-column bottom navigation bar and turns finger lifts into menu selections. The
 * constructor scales each base size by uiScale and decodes one bitmap per column: the highlighted
 * icon for the current index and the normal icon for the rest. It also stores the bar height in a
 * static field, so the most recently built bar sets the value getBarHeight returns. onDraw fills
 * and outlines the bar, then bottom-aligns each icon in its column. onTouchEvent maps a lift to a
 * column, and setCurrentMenuIndex swaps the affected bitmaps, repaints and notifies the Callback.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

public class HomeBottomBarView extends View {
	public interface Callback {
		public void onMenuSelected(int index);
	}
	
	private static final int[] MENU_ICONS_HI = {R.drawable.migu_m_01, R.drawable.migu_m_11, R.drawable.migu_m_21, R.drawable.migu_m_31, R.drawable.migu_m_41};
	private static final int[] MENU_ICONS_NORMAL = {R.drawable.migu_m_00, R.drawable.migu_m_10, R.drawable.migu_m_20, R.drawable.migu_m_30, R.drawable.migu_m_40};
	private static final int XB_BG_COLOR = 0xFFF7F7F7;
	private static final int XB_MENU_COUNT = MENU_ICONS_HI.length;
	private static final int XB_BASE_LINE = 100;
	private static final int XB_RADIUS = 88;
	/**
	 * Height of the optional raised bump above the bar's top edge; at zero, onDraw skips the arc
	 * and the bar is a plain rectangle.
	 */
	private static final int XB_OUT = 0;
	private static final int XB_BAR_HEIGHT = XB_BASE_LINE;
	private static final int XB_OUTLINE_COLOR = 0xFFA6A6A6;
	public static final int SEARCH_BTN_INDEX = 1;
	private static float barHeight;
	
	private Callback callback;
	private RectF rect;
	private Bitmap[] menuBitmaps = new Bitmap[MENU_ICONS_HI.length];
	
	// scaled
	float _colwidth;
	float _baseline;
	float _out;
	float _radius;
	float _stroke;
	int _currentMenuIndex;
	
	private int screenWidth;
	private Paint paint;
	private Path path;

	public HomeBottomBarView(Activity act, float uiScale, Callback callback) {
		super(act.getApplicationContext());
		_radius = XB_RADIUS * uiScale;
		_out = XB_OUT * uiScale;
		_stroke = 1 * uiScale;
		screenWidth = Manager.getScreenWidth(act);
		barHeight = XB_BAR_HEIGHT * uiScale;
		// screenWidth and XB_MENU_COUNT are both int, so the remainder is dropped: a 1082-pixel
		// screen gives 216-pixel columns and leaves 2 pixels unused at the right.
		_colwidth = screenWidth / XB_MENU_COUNT;
		_currentMenuIndex = 0;
		Resources res = getResources();
		
		for (int i = 0; i < XB_MENU_COUNT; i++) {
			int resId;
			if (i == _currentMenuIndex) {
				resId = MENU_ICONS_HI[i];
			} else {
				resId = MENU_ICONS_NORMAL[i];
			}
			Bitmap b = Manager.decodeBitmap(res, resId);
			menuBitmaps[i] = b;
		}
		
		_baseline = XB_BASE_LINE * uiScale;
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		rect = new RectF();
		path = new Path();
		this.callback = callback;
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	public static float getBarHeight() {
		return barHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.moveTo(0, _out);
		float a = 0;
		if (_out > 0) {
			// a is the half-angle, in degrees, of the arc that rises above the bar. With radius 88
			// and out 44, acos(44/88) is 60, so the arc runs from 210 to 330 degrees over a circle
			// centred on the screen's midline.
			a = (float) (Math.acos((_radius - _out) / _radius) / Math.PI * 180);
			rect.left = screenWidth / 2 - _radius;
			rect.top = 0;
			rect.right = rect.left + _radius * 2;
			rect.bottom = _radius * 2;
			path.addArc(rect, 270 - a, a * 2);
		}
		path.lineTo(screenWidth, _out);
		path.lineTo(screenWidth, barHeight);
		path.lineTo(0, barHeight);
		path.lineTo(0, _out);
		path.close();
		paint.setColor(XB_BG_COLOR);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		
		path.rewind();
		path.moveTo(0, _out);
		if (_out > 0) {
			path.addArc(rect, 270 - a, a * 2);
		}
		path.lineTo(screenWidth, _out);
		paint.setColor(XB_OUTLINE_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(_stroke);
		canvas.drawPath(path, paint);
		
		path.reset();
		rect.bottom = _baseline;
		for (int i=0; i<XB_MENU_COUNT; i++) {
			Bitmap bmp = menuBitmaps[i];
			rect.left = _colwidth * i + (_colwidth - bmp.getWidth()) / 2;
			rect.right = rect.left + bmp.getWidth();
			rect.top = _baseline - bmp.getHeight();
			canvas.drawBitmap(bmp, null, rect, paint);
		}
	}
	
	private void setCurrentMenuIndex(int index) {
		if (_currentMenuIndex == index) {
			return;
		}
		if (index < 0 || index >= menuBitmaps.length) {
			return;
		}
		// The search column is never highlighted: its tap skips the bitmap swap and keeps the
		// current index, but it still reaches the callback.
		if (index != SEARCH_BTN_INDEX) {
			Resources res = getResources();
			Bitmap b = menuBitmaps[_currentMenuIndex];
			Bitmap c = Manager.decodeBitmap(res, MENU_ICONS_NORMAL[_currentMenuIndex]);
			menuBitmaps[_currentMenuIndex] = c;
			b.recycle();
			b = menuBitmaps[index];
			c = Manager.decodeBitmap(res, MENU_ICONS_HI[index]);
			menuBitmaps[index] = c;
			b.recycle();
			
			invalidate();
			
			_currentMenuIndex = index;
		}
		if (callback != null) {
			callback.onMenuSelected(index);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, ACTION_DOWN included, keeps the gesture's later events
		// coming to this view, so the ACTION_UP case is reached.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			int xIndex = (int) Math.floor(x / _colwidth);
			boolean canOp = false;
			if (y >= _out) {
				canOp = true;
			} else if (xIndex == 2) {
				double d = Math.sqrt(Math.pow(x - screenWidth / 2, 2) + Math.pow(y - _radius, 2));
				if (d <= _radius) {
					canOp = true;
				}
			}
			if (canOp) {
				setCurrentMenuIndex(xIndex);
				performClick();
			}
		}
		return true;
	}
}
