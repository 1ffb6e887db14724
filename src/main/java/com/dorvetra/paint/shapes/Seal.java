/*
 * Stamps the bitmap from setBitmap with its top-left corner at the stroke's first touch point.
 */
package com.dorvetra.paint.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorvetra.paint.brush.interfaces.Shapable;

public class Seal extends BaseShapeAbstract {
	Bitmap bitmap;

	public Seal(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas canvas, Paint mPaint) {
		super.draw(canvas, mPaint);
		// The image is drawn unscaled at the start point and ignores the current point; setBitmap
		// must have supplied a bitmap first.
		canvas.drawBitmap(bitmap, x1, y1, mPaint);
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		super.setBitmap(bitmap);
		this.bitmap = bitmap;

	}

	@Override
	public String toString() {
		return " line";
	}
}
