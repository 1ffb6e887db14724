/*
 * A brush that keeps the shared setup of BaseBrushAbstrat and only gives its paint a square stroke
 * cap, so strokes end flat past the endpoint; the two-argument constructor uses the STROKE style.
 */
package com.dorvetra.paint.brush;

import android.graphics.Paint;

public class MarkBrush extends BaseBrushAbstrat {

	public MarkBrush(int penSize, int penColor) {
		this(penSize, penColor, Paint.Style.STROKE);
	}

	public MarkBrush(int size, int penColor, Paint.Style style) {
		super(size, penColor, style);
		// This runs after the base constructor, so the cap set here replaces any set there.
		mBrushPaint.setStrokeCap(Paint.Cap.SQUARE);
	}

	@Override
	public String toString() {
		return "type:blurPen: \tshap: " + currentShape + "\thasDraw: "
				+ hasDraw() + "\tsize: " + penSize + "\tstyle:" + style;
	}

}
