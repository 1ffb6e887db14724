/*
 * Draws the image and then stamps a circle bitmap over it at each rectangle stored in rectFs.
 * drawMyOval appends a rectangle and asks for a redraw, onDraw paints the circle at every stored
 * position, and clear empties the list. Each constructor loads the circle from the app's drawable
 * named diffgame_quan.
 */
package com.dorvetra.ui.overclass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 
 * 迷图里的正确层
 * 
 */
public class DiffImageView extends ImageView {

	// 存放迷图中被圈点位置
	public ArrayList<RectF> rectFs = new ArrayList<RectF>();
	// 圈图片
	Bitmap bitmapQuan;

	public DiffImageView(Context context) {
		super(context);
		// 初始化
		Resources r = context.getResources();
		// 获取变化图里面圈图片
		int quanResID = r.getIdentifier(context.getPackageName()
				+ ":drawable/diffgame_quan", null, null);
		Drawable d = r.getDrawable(quanResID);
		// The cast requires the resource to be a bitmap drawable; any other drawable type throws
		// ClassCastException here.
		bitmapQuan = ((BitmapDrawable) d).getBitmap();
	}

	public DiffImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化
		Resources r = context.getResources();
		int quanResID = r.getIdentifier(context.getPackageName()
				+ ":drawable/diffgame_quan", null, null);
		Drawable d = r.getDrawable(quanResID);
		bitmapQuan = ((BitmapDrawable) d).getBitmap();
	}

	public DiffImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化
		Resources r = context.getResources();
		int quanResID = r.getIdentifier(context.getPackageName()
				+ ":drawable/diffgame_quan", null, null);
		Drawable d = r.getDrawable(quanResID);
		bitmapQuan = ((BitmapDrawable) d).getBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = rectFs.size();
		for (int i = 0; i < size; i++) {
			// Only the rectangle's left and top are used: the circle is drawn at its own size with
			// its corner there, not scaled to the rectangle.
			canvas.drawBitmap(bitmapQuan, rectFs.get(i).left,
					rectFs.get(i).top, null);
		}
	}

	public void drawMyOval(RectF rectF) {
		rectFs.add(rectF);
		// postInvalidate queues the redraw, so this may be called off the UI thread.
		postInvalidate();
	}

	/**
	 * 清除所有圈点
	 */
	public void clear() {
		rectFs.clear();
	}
}
