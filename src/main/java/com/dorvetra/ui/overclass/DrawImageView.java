/*
 * Freehand drawing surface: finished strokes are painted into an offscreen display-sized bitmap,
 * and onDraw shows that bitmap plus the stroke in progress. Callers feed touch_start, touch_move
 * and touch_up in that order for each gesture. changedBrushMode and changedColor reconfigure the
 * single Paint shared by live and committed strokes, and eraser mode commits on every move instead
 * of on release.
 */
package com.dorvetra.ui.overclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvetra.common.DisplayHelper;

/**
 * 
 * 画板图片
 */
public class DrawImageView extends ImageView {

	/**
	 * Brush identifiers accepted by changedBrushMode; each one selects a stroke width and cap.
	 */
	public static final int BRUSH_MODE_QIANBI = 0;
	public static final int BRUSH_MODE_LABI = 1;
	public static final int BRUSH_MODE_MAKEBI = 2;
	public static final int BRUSH_MODE_SHUIBI = 3;
	public static final int BRUSH_MODE_SHUIFENBI = 4;
	public static final int BRUSH_MODE_ERASE = 5;

	private Paint mPaint;
	private MaskFilter mBlur;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	/**
	 * Minimum movement in pixels along either axis before a new curve segment is added.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;

	boolean eraseMode = false;

	public DrawImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawImageView(Context context, DisplayHelper displayHelper) {
		super(context);
		// The bitmap size comes from DisplayHelper's static screen dimensions; only this
		// constructor creates the bitmap, canvas, path and paints.
		mBitmap = Bitmap.createBitmap(DisplayHelper.displayWidth,
				DisplayHelper.displayHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// 初始化画笔颜色为红色
		mPaint.setColor(0xFFFF0000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// In eraser mode the live path is not drawn, because its strokes are already cleared into
		// the bitmap during touch_move.
		if (!eraseMode) {
			canvas.drawPath(mPath, mPaint);
		}
	}

	public void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	public void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point is the control point and the midpoint is the end. From (10,10) to
			// (20,14), dx is 10, so a curve ending at (15,12) is added.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		// Erasing is written into the bitmap on each move, so the cleared area grows while the
		// finger is still down.
		if (eraseMode) {
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
		}
	}

	public void touch_up() {
		// Normal strokes reach the bitmap only on release; eraser strokes were already committed
		// during moves.
		if (!eraseMode) {
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
		}
		mPath.reset();
	}

	public void changedColor(int color) {
		mPaint.setColor(color);
	}

	public void changedBrushMode(int brushMode) {
		// The filter, transfer mode and eraser flag are reset first so the previous brush's
		// settings don't carry over; an unknown mode keeps only the previous width and cap.
		eraseMode = false;
		mPaint.setMaskFilter(null);
		mPaint.setXfermode(null);
		switch (brushMode) {
		case BRUSH_MODE_QIANBI:
			mPaint.setStrokeWidth(4);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		case BRUSH_MODE_LABI:
			mPaint.setStrokeWidth(8);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		case BRUSH_MODE_MAKEBI:
			mPaint.setStrokeWidth(12);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
			break;
		case BRUSH_MODE_SHUIBI:
			mPaint.setStrokeWidth(20);
			mPaint.setMaskFilter(mBlur);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
			break;
		case BRUSH_MODE_SHUIFENBI:
			mPaint.setStrokeWidth(50);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		case BRUSH_MODE_ERASE:
			eraseMode = true;
			mPaint.setStrokeWidth(20);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			break;
		}
	}

	/** 清除画板 */
	public void clearAll() {
		// Sets every pixel of the stroke bitmap to transparent; the live path is left as it is.
		mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}
}
