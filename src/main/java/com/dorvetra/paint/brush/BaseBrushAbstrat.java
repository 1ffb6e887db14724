package com.dorvetra.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dorvetra.paint.brush.interfaces.BrushInterface;
import com.dorvetra.paint.brush.interfaces.Shapable;
import com.dorvetra.paint.brush.interfaces.ShapeInterface;
import com.dorvetra.paint.common.Constant;
import com.dorvetra.paint.utils.FirstCurrentPosition;

/**
 * One stroke of a brush: the path the finger drew (smoothed), or, with a shape set, that shape
 * between the first and the current point.
 */
public abstract class BaseBrushAbstrat implements BrushInterface, Shapable {
	protected Paint mBrushPaint;
	protected ShapeInterface currentShape;
	protected int penSize;
	protected Paint.Style style;
	private final Path path = new Path();
	private final FirstCurrentPosition position = new FirstCurrentPosition();
	private boolean drawn;

	public BaseBrushAbstrat(int size, int penColor, Paint.Style style) {
		this.penSize = size;
		this.style = style;
		// Anti-aliasing and dithering smooth the edges; round joins avoid spikes at sharp turns.
		mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mBrushPaint.setColor(penColor);
		mBrushPaint.setStrokeWidth(size);
		mBrushPaint.setStyle(style);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public void touchDown(float x1, float y1) {
		// The path is reset so a reused brush starts fresh.
		path.reset();
		path.moveTo(x1, y1);
		position.firstX = position.currentX = x1;
		position.firstY = position.currentY = y1;
	}

	@Override
	public void touchMove(float x2, float y2) {
		float dx = Math.abs(x2 - position.currentX);
		float dy = Math.abs(y2 - position.currentY);
		// Moves shorter than TOUCH_TOLERANCE on both axes are skipped without advancing the point,
		// so small jitters add up into the next move.
		if (dx >= Constant.TOUCH_TOLERANCE || dy >= Constant.TOUCH_TOLERANCE) {
			// Curves to the midpoint, with the last point as control. Last (0,0) and touch (10,4)
			// give control (0,0) and end (5,2), which smooths the stroke.
			path.quadTo(position.currentX, position.currentY, (x2 + position.currentX) / 2, (y2 + position.currentY) / 2);
			position.currentX = x2;
			position.currentY = y2;
			drawn = true;
		}
	}

	@Override
	public void touchUp(float x, float y) {
		// A straight line to the lift point, so the path ends where the finger left.
		path.lineTo(x, y);
		position.currentX = x;
		position.currentY = y;
		// Set even without any move, so a tap counts as drawn.
		drawn = true;
	}

	@Override
	public void draw(Canvas canvas) {
		// A set shape is drawn instead of the path; the path still records the touch.
		if (currentShape != null)
			currentShape.draw(canvas, mBrushPaint);
		else
			canvas.drawPath(path, mBrushPaint);
	}

	@Override
	public boolean hasDraw() {
		return drawn;
	}

	@Override
	public void setShape(ShapeInterface shape) {
		currentShape = shape;
	}

	@Override
	public FirstCurrentPosition getFirstLastPoint() {
		// Returns the live object, so changes to it change the stroke.
		return position;
	}

	@Override
	public Path getPath() {
		return path;
	}
}
