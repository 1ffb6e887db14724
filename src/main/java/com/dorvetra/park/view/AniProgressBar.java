/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size background and a
 * foreground whose width is proportional to percent. Every visible change goes through setPercent,
 * which stores the value and invalidates. The inner ProgressAnimation calls setPercent on each
 * frame with a value interpolated between its start and end percents. onMeasure must run before
 * onDraw, because the drawn size comes only from the width and height it records. Attaching to and
 * detaching from a window is reported to ViewRegistry.
 */
package com.dorvetra.park.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.dorvetra.park.common.ViewRegistry;

@SuppressLint("DrawAllocation")
public class AniProgressBar extends View {
	/**
	 * Animation kinds read by playAnimation: TYPE_NONE plays with zero duration, and the other two
	 * play for DURATION_DEFAULT with an accelerating or decelerating interpolator.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ACCELERATE = 1;
	public static final int TYPE_DECELERATE = 2;

	/**
	 * Milliseconds, so one second.
	 */
	public static final long DURATION_DEFAULT = 1 * 1000;
	public static final long DURATION_NONE = 0;

	/**
	 * Once set by switchToDefaultDraw, onDraw hands off to View.onDraw and the bar is no longer
	 * painted; nothing here clears it.
	 */
	private boolean defaultDraw;
 
	private float radius;
	/**
	 * Set only in onMeasure and zero before that, so an unmeasured bar paints empty rectangles.
	 */
	private int width;
	private int height;
	/**
	 * setPercentClamped keeps this in 0..100, but setPercent stores any value as given.
	 */
	private int percent;

	private int bgColor;
	private int progressColor;

	private Paint paint;
	private RectF bounds;

	/**
	 * Replaced with a fresh instance whenever a caller needs a different animationType; a new
	 * instance starts as TYPE_NONE because the int field defaults to 0.
	 */
	ProgressAnimation animation;

	public AniProgressBar(Context context, int cornerPx, int bgColor, int progressColor) {
		super(context);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.progressColor = progressColor;
		this.bgColor = bgColor;

		labelBaseText = labelBase+labelSuffix;
		labelOffsetText = labelOffset+labelSuffix;

		radius = cornerPx;

		// Left and top stay at 0, and onDraw changes only right and bottom, so both layers grow
		// from the top-left corner.
		bounds = new RectF();
		bounds.left = 0f;
		bounds.top = 0f;

		animation = new ProgressAnimation();
	}

	/**
	 * For example, 150 is stored as 100 and -5 as 0.
	 */
	public void setPercentClamped(int percent) {
		this.percent = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
		this.invalidate();
	}
	
	public void switchToDefaultDraw(){//使用原生的画法
		defaultDraw=true;
	}

	/**
	 * Each branch overwrites any duration set through setDuration. setTargetPercent turns the
	 * previous end value into the start and the current percent into the end, so callers must set
	 * percent before calling this.
	 */
	final void playAnimation() {
		if (animation != null) {

			if (animation.animationType == TYPE_NONE) {
				animation.setDuration(DURATION_NONE);
			} else if (animation.animationType == TYPE_ACCELERATE) {
				animation.setDuration(DURATION_DEFAULT);
				animation.setInterpolator(new AccelerateInterpolator());
			} else if (animation.animationType == TYPE_DECELERATE) {
				animation.setDuration(DURATION_DEFAULT);
				animation.setInterpolator(new DecelerateInterpolator());
			}

			animation.setTargetPercent(this.percent);
			this.startAnimation(animation);
		}
	}

	public void setDuration(long duration) {
		animation.setDuration(duration);
	}

	/**
	 * The start and end are both the clamped percent, so every frame writes that same value. An
	 * existing TYPE_NONE animation is reused; any other kind is cancelled and replaced.
	 */
	public void setPercentAnimated(int percent) {
		if (animation != null) {
			if (animation.animationType != TYPE_NONE) {
				clearAnimation();
				animation = null;
			}
		}

		if (animation == null) {
			animation = new ProgressAnimation();
			animation.animationType = TYPE_NONE;
		}

		animation.setStartPercent(percent);
		this.startAnimation(animation);
	}

	/**
	 * Keeps an existing accelerating animation so its last end value becomes the new start.
	 * Otherwise a new one captures the current percent. For example, with percent 30 and no
	 * accelerating animation, the new one holds 0→30; setPercent(100) then setTargetPercent turns
	 * it into 30→100.
	 */
	public void animatePercentThen(int percent) {
		if (animation != null) {
			if (animation.animationType != TYPE_ACCELERATE) {
				clearAnimation();
				animation = null;
			}
		}

		if (animation == null) {
			animation = new ProgressAnimation();
			animation.animationType = TYPE_ACCELERATE;
		}

		// Replaces any listener on a reused animation, so only the latest requested percent
		// reaches ProgressListener.
		ProgressListener listener = new ProgressListener(this, percent);
		animation.setAnimationListener(listener);

		setPercent(100);
		playAnimation();
	}

	public void setPercent(int percent) {
		this.percent = percent;

		invalidate();
	}

	public int getPercent() {
		return this.percent;
	}
	
	private int labelOffset;
	private int labelBase;
	private String labelBaseText;
	private String labelOffsetText;
	private String labelSuffix;
	private int marker;
	
	private int textSize;
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if(defaultDraw){
			super.onDraw(canvas);
			return;
		}
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		// layer 1: whole progress bar
		paint.setColor(bgColor);
		bounds.right = width;
		bounds.bottom = height;
		canvas.drawRoundRect(bounds, radius, radius, paint);

		// layer 2: current progress bar
		paint.setColor(progressColor);
		// For example, percent 45 and width 200 give 45*200/100f = 90, a 90 px foreground; the int
		// cast truncates fractions.
		int w = (int) (percent * width / 100f);
		bounds.right = w;
		bounds.bottom = height;
		canvas.drawRoundRect(bounds, radius, radius, paint);

		// label
		paint.setColor(bgColor);
		paint.setTextSize(this.textSize);
	}

	/**
	 * As an inner class it reads the bar's percent when constructed and drives the bar through
	 * setPercent on every frame.
	 */
	class ProgressAnimation extends Animation {
		private int fromPercent;
		private int toPercent;

		public int animationType;

		public ProgressAnimation() {
			fromPercent = 0;
			toPercent = percent;
		}

		/**
		 * Chains calls: the previous end becomes the new start, and the new end is clamped to
		 * 0..100.
		 */
		public void setTargetPercent(int percent) {
			fromPercent = toPercent;
			toPercent = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
		}

		public void setStartPercent(int percent) {
			percent = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
			fromPercent = percent;
			toPercent = percent;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// Truncates toward zero; going from 30 to 100 at interpolatedTime 0.5 gives 30+70*0.5
			// = 65.
			int progress = (int) (fromPercent + (toPercent - fromPercent)
					* interpolatedTime);
			setPercent(progress);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		ViewRegistry.onViewAttached(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		ViewRegistry.onViewDetached(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width's mode is checked, and the height size is used only in EXACTLY mode.
		// AT_MOST and UNSPECIFIED both give a fixed 200×20 px, whatever limit the parent sets.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeigth = MeasureSpec.getSize(heightMeasureSpec);
		switch (mode) {
		case MeasureSpec.AT_MOST:
			width = 200;
			height = 20;
			break;
		case MeasureSpec.EXACTLY:
			width = sizeWidth;
			height = sizeHeigth;
			break;
		default:
			width = 200;
			height = 20;
			break;
		}
		setMeasuredDimension(width, height);
	}
}
