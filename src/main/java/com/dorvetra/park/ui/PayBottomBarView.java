/*
 * Draws a five-column icon menu bar across the screen width and turns taps into menu selections.
 * The bar can have an arc rising over the centre column. The constructor fixes every size from
 * uiScale and decodes one bitmap per column. onDraw paints the bar shape and its top outline, then
 * the icons. onTouchEvent maps a lifted finger to a column and passes it to setCurrentMenuIndex,
 * which swaps bitmaps and notifies the Callback.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

public class PayBottomBarView extends View
{
	/**
	 * Receives the column index of each accepted tap, including taps on the search column.
	 */
	public static interface Callback
	{
		void onMenuSelected(int index);
	}

	private static final int[] MENU_ICONS_NORMAL = new int[]{R.drawable.migu_m_00,R.drawable.migu_m_10,R.drawable.migu_m_20,R.drawable.migu_m_30,R.drawable.migu_m_40};
	private static final int[] MENU_ICONS_HI = new int[]{R.drawable.migu_m_01,R.drawable.migu_m_11,R.drawable.migu_m_21,R.drawable.migu_m_31,R.drawable.migu_m_41};

	/**
	 * The slot at _currentMenuIndex holds the highlighted icon, and every other slot holds the
	 * normal one.
	 */
	private Bitmap[] menuBitmaps = new Bitmap[MENU_ICONS_HI.length];
	

	public static final int SEARCH_BTN_INDEX = 1 ;
	private static final int XB_MENU_COUNT = MENU_ICONS_HI.length ;
	private static final int XB_BASE_LINE = 100;
	private static final int XB_BG_COLOR = 0xfff7f7f7;
	private static final int XB_BAR_HEIGHT =100;
	private static final int XB_OUTLINE_COLOR = 0xffa6a6a6;
	private static final int XB_OUT = 0;
	private static final int XB_RADIUS = 88 ;
	
	private Paint paint;
	private Path path;
	private RectF rect;
	private int screenWidth;
	private Callback callback;
	float _colwidth,_baseline,_radius, _out,_stroke;
	/**
	 * Static, so it holds the height of the most recently built bar and reads 0 until one is
	 * constructed.
	 */
	private static float barHeight = 0;
	int _currentMenuIndex;
	
	public static float getBarHeight()
	{
		return barHeight;
	}
	
	public PayBottomBarView(Activity act,float uiScale, Callback callback)
	{
		super(act.getApplicationContext());
		_radius=uiScale*XB_RADIUS;
		_out=XB_OUT*uiScale;
		_stroke=uiScale;
		screenWidth = Manager.getScreenWidth(act);
		barHeight = XB_BAR_HEIGHT * uiScale;
		_colwidth = screenWidth / XB_MENU_COUNT;
		_currentMenuIndex=0;
		Resources res = getResources();
		for (int i = 0; i < XB_MENU_COUNT; i++)
		{
			// 当前选中项加载高亮图标，其余加载普通图标
			int id;
			if (i == _currentMenuIndex)
			{
				id = MENU_ICONS_HI[i];
			}
			else
			{
				id = MENU_ICONS_NORMAL[i];
			}
			Bitmap bitmap = Manager.decodeBitmap(res, id);
			menuBitmaps[i] = bitmap;
		}
		_baseline = XB_BASE_LINE * uiScale;
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		rect = new RectF();
		path=new Path();
		this.callback = callback;
		this.setBackgroundColor(0x00000000);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 路径先移动到左边_out高度处
		path.moveTo(0, _out);
		
		// 是否有半圆角矩形
		float anglea=0;
		if(_out>0){
		    // This is half the arc's sweep in degrees. For example, radius 88 and _out 44 give
		    // acos(0.5) = 60, so the arc runs from 210 to 330 degrees, centred on the top at 270.
		    anglea=(float) (Math.acos((_radius-_out)/_radius)/Math.PI*180);
		    rect.left=screenWidth/2-_radius;rect.top=0;
		    rect.right=rect.left+_radius*2;rect.bottom=_radius*2;
		    path.addArc(rect, 270-anglea, 2*anglea);
		}
		// 底部
		path.lineTo(screenWidth, _out);
		path.lineTo(screenWidth, barHeight);
		path.lineTo(0, barHeight);
		path.lineTo(0,_out);
		path.close();
		// 填充背景色
		paint.setColor(0xff9ad36a);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		// stroke边框
		path.rewind();
		path.moveTo(0, _out);
		if(_out>0)
			path.addArc(rect, 270-anglea, 2*anglea);
		path.lineTo(screenWidth, _out);
		paint.setColor(XB_OUTLINE_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(_stroke);
		canvas.drawPath(path, paint);
		// 绘制菜单图标
		for (int i = 0; i < XB_MENU_COUNT; i++)
		{
			Bitmap bmp = menuBitmaps[i];
			float left = i * _colwidth + (_colwidth - bmp.getWidth()) / 2;
			float top = _baseline - bmp.getHeight();
			canvas.drawBitmap(bmp, left, top, paint);
		}
		// 还原
		path.reset();
		rect.bottom = _baseline;
	}
	private void setCurrentMenuIndex(int index)
	{
		// 如果相同，直接返回...
		if (_currentMenuIndex == index)
			return;
		// 如果不在menu范围内，直接返回
		if (index < 0 || index >= menuBitmaps.length)
			return;
		// The search column fires the callback but leaves the highlight and _currentMenuIndex
		// unchanged, so repeated search taps each report.
		if (index != SEARCH_BTN_INDEX)
		{
			// 加载图片
			Resources res = getResources();
			Bitmap _temp = menuBitmaps[_currentMenuIndex];
			// Each slot is replaced before its old bitmap is recycled, so onDraw never finds a
			// recycled bitmap in the array.
			menuBitmaps[_currentMenuIndex] = Manager.decodeBitmap(res, MENU_ICONS_NORMAL[_currentMenuIndex]);
			_temp.recycle();
			_temp=menuBitmaps[index];
			menuBitmaps[index] = Manager.decodeBitmap(res, MENU_ICONS_HI[index]);
			_temp.recycle();
			invalidate();
			_currentMenuIndex = index;
		}
		if (callback != null)
			callback.onMenuSelected(index);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			float x = event.getX(), y = event.getY();
			// For example, x = 500 with 216 px columns gives column 2. A tap at the far right edge
			// can give 5, which setCurrentMenuIndex rejects.
			int index = (int) Math.floor(x / _colwidth);
			// 判断点击位置是否有效
			boolean suc =false;
			if(y>=_out)
				suc =true ;
			else if(index==2){ // 如果在圆角范围内，则所点击的范围限定在圆内
				// Above the bar's top edge, only the centre column counts, and only inside the
				// arc's circle centred at (screenWidth/2, _radius).
				double len= Math.sqrt(Math.pow(x-screenWidth/2, 2)+Math.pow(y-(_radius), 2));
				if(len<=_radius)
					suc =true ;
				else
					suc=false ;
			}
			if(suc){
				setCurrentMenuIndex(index);
				performClick();
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}
}
