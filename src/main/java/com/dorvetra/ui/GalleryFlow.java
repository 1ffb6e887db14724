package com.dorvetra.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A cover flow: the centred child faces front, the others turn away and shrink the further they
 * lie from the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private final Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag, getChildStaticTransformation is never called.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// The child's distance from the centre in child widths. One width to the left gives 1, so
		// 60 degrees. A zero-width child gives 0.
		float offset = child.getWidth() == 0 ? 0 : (center - childCenter) / (float) child.getWidth();
		float angle = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, offset * MAX_ROTATION));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix m = t.getMatrix();
		camera.save();
		// Moving back 3 units per degree shrinks turned children: 180 at 60 degrees.
		camera.translate(0, 0, Math.abs(angle) * 3);
		camera.rotateY(angle);
		camera.getMatrix(m);
		camera.restore();
		// Rotate about the child's centre, not its top-left corner.
		m.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		m.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
