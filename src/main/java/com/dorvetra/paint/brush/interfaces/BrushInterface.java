/*
 * Contract for a brush fed touch events in down, move and up order, which paints itself onto a
 * canvas and reports whether it has drawn.
 */
package com.dorvetra.paint.brush.interfaces;

import android.graphics.Canvas;

public interface BrushInterface {

	public void touchDown(float x1, float y1);

	public void touchMove(float x2, float y2);

	public void touchUp(float x, float y);
	
	public void draw(Canvas canvas);
	
	public boolean hasDraw();
	



}
