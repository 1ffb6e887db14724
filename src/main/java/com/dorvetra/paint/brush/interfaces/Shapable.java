/*
 * Implemented by brushes that take a shape and give it the stroke's first and current points and
 * its path.
 */
package com.dorvetra.paint.brush.interfaces;

import android.graphics.Path;

import com.dorvetra.paint.utils.FirstCurrentPosition;

public interface Shapable {
	public void setShape(ShapeInterface shape);
	public FirstCurrentPosition getFirstLastPoint();
	public Path getPath();

}
