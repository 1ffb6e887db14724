/*
 * A brush that keeps the shared setup of BaseBrushAbstrat and only gives its paint a round stroke
 * cap; the two-argument constructor uses the STROKE style.
 */
package com.dorvetra.paint.brush;

import android.graphics.Paint;

public class ShuifenBrush extends BaseBrushAbstrat {

	public ShuifenBrush(int penSize, int penColor) {
		this(penSize, penColor, Paint.Style.STROKE);
	}

	public ShuifenBrush(int size, int penColor, Paint.Style style) {
		super(size, penColor, style);
		// Applied after the base constructor has prepared mBrushPaint, so this cap wins over any
		// default there.
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public String toString() {
		return "type:blurPen: \tshap: " + currentShape + "\thasDraw: "
				+ hasDraw() + "\tsize: " + penSize + "\tstyle:" + style;
	}

}
