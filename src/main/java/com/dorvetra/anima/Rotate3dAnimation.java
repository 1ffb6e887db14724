package com.dorvetra.anima;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D round the Y axis (axis 0) or the X axis (axis 1), pushed back by depthZ
 * (reverse: back out again as it turns).
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float depthZ;
	private final boolean reverse;
	private final int axis;
	/**
	 * Pivot types and values are used only by the pivot constructor, which clears centerPivot.
	 */
	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private float pivotXValue;
	private float pivotYValue;
	/**
	 * The short constructor turns round the view's centre.
	 */
	private boolean centerPivot = true;
	private float centerX;
	private float centerY;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ, boolean reverse, int axis) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.axis = axis;
	}

	public Rotate3dAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue, float depthZ, boolean reverse, int axis) {
		this(fromDegrees, toDegrees, depthZ, reverse, axis);
		this.pivotXType = pivotXType;
		this.pivotXValue = pivotXValue;
		this.pivotYType = pivotYType;
		this.pivotYValue = pivotYValue;
		centerPivot = false;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		if (centerPivot) {
			centerX = width / 2f;
			centerY = height / 2f;
		} else {
			// Animation.resolveSize turns each pivot value into pixels against the view or its
			// parent, as its type says.
			centerX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
			centerY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
		}
		// The camera exists only after initialize, so applyTransformation must not run before it.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and rotate from adding up on the camera.
		camera.save();
		// Depth runs from depthZ down to 0, or from 0 up to depthZ when reversed.
		camera.translate(0, 0, depthZ * (reverse ? interpolatedTime : 1 - interpolatedTime));
		// Any axis other than 1 turns round Y.
		if (axis == 1)
			camera.rotateX(degrees);
		else
			camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting the pivot to the origin before and back after makes the turn happen round the
		// pivot, not the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
