/*
 * Common base for shapes bound to a Shapable brush. Its draw renders nothing; it copies the
 * brush's first point into x1,y1, its current point into x2,y2 and its path into mPath. Subclasses
 * must call super.draw before they read those fields. setBitmap does nothing here, for shapes that
 * need no image.
 */
package com.dorvetra.paint.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dorvetra.paint.brush.interfaces.Shapable;
import com.dorvetra.paint.brush.interfaces.ShapeInterface;
import com.dorvetra.paint.utils.FirstCurrentPosition;

public class BaseShapeAbstract implements ShapeInterface {

	protected Shapable shapable = null;

	protected float x1 = 0;// 起始点x1
	protected float y1 = 0; // 起始点y1
	protected float x2 = 0; // 终点x2
	protected float y2 = 0;
	Path mPath;
	
	protected FirstCurrentPosition firstCurrentPos;

	/**
	 * The assert only runs when assertions are enabled; otherwise a null shapable fails later,
	 * when draw calls it.
	 */
	BaseShapeAbstract(Shapable shapable) {
		assert shapable != null;
		this.shapable = shapable;
	}

	@Override
	public void draw(Canvas canvas, Paint mPaint) {
		firstCurrentPos = shapable.getFirstLastPoint();
		mPath = shapable.getPath();
		x1 = firstCurrentPos.firstX;
		y1 = firstCurrentPos.firstY;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;

	}

	@Override
	public void setBitmap(Bitmap bitmap) {
	}

}
