/*
 * Draws a circle whose diameter runs from the first touch point to the current one.
 */
package com.dorvetra.paint.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorvetra.paint.brush.interfaces.Shapable;

public class Circle extends BaseShapeAbstract {

	public Circle(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas canvas, Paint mPaint) {
		// With a null canvas or paint nothing happens, and even the point refresh in super.draw is
		// skipped.
		if (canvas != null && mPaint != null) {
			super.draw(canvas, mPaint);
			// The center is the midpoint and the radius is half the distance; for example, (0,0)
			// to (6,8) gives center (3,4) and radius 5.
			float cx = (x1 + x2) / 2;
			float cy = (y1 + y2) / 2;
			float radius = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) / 2;
			canvas.drawCircle(cx, cy, radius, mPaint);
		}
	}

	@Override
	public String toString() {
		return " circle";
	}
}
