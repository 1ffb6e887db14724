/*
 * A figure drawn onto a canvas with a given paint, optionally using a bitmap handed over first.
 */
package com.dorvetra.paint.brush.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapeInterface {
    public  void draw(Canvas canvas, Paint paint);
	public void setBitmap(Bitmap bitmap);
	
}
