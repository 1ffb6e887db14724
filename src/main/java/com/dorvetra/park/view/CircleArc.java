/*
 * Draws a circular progress ring with the percentage as centred text. Each draw paints a
 * background circle, then an arc clockwise from the top in proportion to percent, then the text,
 * and reports percent through ArcCallback.onProgress. animateToPercent runs two stages, with the
 * view as its own AnimationListener. First an accelerating animation takes percent up to 100.
 * onAnimationEnd then starts a decelerating one from there down to targetPercent, and onComplete
 * fires when that ends. The ring is sized from the measured width only.
 */
package com.dorvetra.park.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.dorvetra.park.common.ViewRegistry;

/**
 * 
 * 基本的圆环动画
 *
 */
public class CircleArc extends View implements Animation.AnimationListener{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ACCELERATE = 1;
	public static final int TYPE_DECELERATE = 2;

	public static final long DURATION_DEFAULT = 1 * 1000;
	public static final long DURATION_NONE = 0;

	// 相关初始属性
	private int width;// 自定义View宽度
	private int height;// 自定义View高度
	/**
	 * 当前百分比
	 */
	private int percent = 0;
	/**
	 * 目标百分比
	 */
	private int targetPercent = 100;
	/**
	 * 圆圈边线宽度
	 */
	private float strokeWidth;// 圆环宽度
	/**
	 * 字体大小
	 */
	private float textSize = 0;//字体大小
	private int textColor = 0XFF000000;//字体颜色
	/**
	 * 圆环背景颜色、进度条颜色
	 */
	private int bgColor;
	private int progressColor;
	// 相关辅助工具
	private Paint paint = new Paint();
	private RectF arcBounds;

	/**
	 * 动画
	 */
	private ArcAnimation animation;

	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	/**
	 * 用圆环类型设值
	 *
	 * @param context
	 * @param strokeWidth
	 *            圆环宽度 strokeWidth
	 * @param textSize
	 *            文字大小
	 * @param textColor
	 *            文字颜色
	 * @param bgColor
	 *            圆环背景颜色
	 * @param progressColor
	 *            圆环进度条颜色
	 */
	public CircleArc(Context context, float strokeWidth, float textSize,int textColor,int bgColor,
			int progressColor) {
		super(context);
		this.strokeWidth = strokeWidth;
		this.textSize = textSize;
		this.bgColor = bgColor;
		this.progressColor = progressColor;
		this.textColor = textColor;
		arcBounds = new RectF();

		// --initialize animation
		animation = new ArcAnimation();
	}

	
	/**
	 * Optional and null-checked at each use.
	 */
	private ArcCallback callback;//回调
	public void setCallback(ArcCallback c){
		callback=c;
	}
	/**
	 * 设置圆环进度条颜色
	 *
	 * @param mProgressColor
	 */
	public void setCircleProgressColor(int mProgressColor) {
		this.progressColor = mProgressColor;
	}

	/**
	 * 设置圆环背景颜色
	 *
	 * @param mCircleBgColor
	 */
	public void setCircleBgColor(int mCircleBgColor) {
		this.bgColor = mCircleBgColor;
	}


	/**
	 * 设置圆环宽度
	 *
	 * @param mStrokeWidth
	 */
	public void setCircleArcRound(int mStrokeWidth) {
		this.strokeWidth = mStrokeWidth;
	}
	
	/**
	 * drawArc measures angles clockwise from three o'clock, so -90 starts the arc at twelve
	 * o'clock.
	 */
	private static final int ARC_START=-90;

	/**
	 * 动画播放
	 */
	private void playAnimation() {
		// This is the only place a listener is attached, so only animations played here reach
		// onAnimationStart and onAnimationEnd.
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
			animation.setAnimationListener(this);
			this.startAnimation(animation);
		}
	}

	/**
	 * @param percent
	 *            0-100
	 */
	public void setPercentImmediately(int percent) {
		if (animation != null) {
			if (animation.animationType != TYPE_NONE) {
				clearAnimation();
			}
		}

		animation = new ArcAnimation();
		animation.animationType = TYPE_NONE;

		animation.setStartPercent(percent);
		this.startAnimation(animation);
	}

	/**
	 * For example, with percent 40 and target 70, the new animation captures 40, setPercent(100)
	 * makes it 40→100, and onAnimationEnd then plays 100→70.
	 */
	public void animateToPercent(int percent) {
		this.targetPercent=percent;
		if (animation != null) {
			if (animation.animationType != TYPE_ACCELERATE) {
				clearAnimation();
			}
		}

		animation = new ArcAnimation();
		animation.animationType = TYPE_ACCELERATE;

		setPercent(100);
		playAnimation();
	}

	/**
	 * 调整进度
	 */
	public void setPercent(int percent) {
		this.percent = percent;
		this.invalidate();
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
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// The layer and the ring use width for both sides, so the ring is a square of the view's
		// width; height affects only the text baseline.
		int layerId = canvas.saveLayer(0, 0, width, width, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);// 绘制进度view
		int center = width / 2;
		// The stroke is centred on the radius, so subtracting half the stroke keeps it inside the
		// view. For example, width 300 and stroke 20 give a centre at 150 and a radius of 140, so
		// the outer edge reaches 0.
		int radius = (int) (width / 2 - strokeWidth / 2f);
		/*
		 * 画圆圈背景
		 */
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.STROKE);
		// With a SQUARE cap, the arc's ends extend half a stroke width past the swept angle.
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(center, center, radius, paint);
		/*
		 * 计算进度圆环范围
		 */
		arcBounds.left = (center - radius);
		arcBounds.top = center - radius;
		arcBounds.right = center + radius;
		arcBounds.bottom = center + radius;
		paint.setColor(progressColor);// 设置进度圆环的颜色
		/*
		 * 画进度
		 */
		canvas.drawArc(arcBounds, ARC_START, percent * 360 / 100f, false, paint);
		// Fires on every draw, including redraws not caused by an animation.
		if(callback!=null)
			callback.onProgress(percent);
		
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		// Cleared for the text; the next draw sets the stroke width again before drawing the
		// circle.
		paint.setStrokeWidth(0);
		paint.setTypeface(Typeface.DEFAULT);
		
		String progressText = percent + "%";
		float textWidth = paint.measureText(progressText);
		Paint.FontMetrics fm=paint.getFontMetrics();
		// Ascent is negative, so this centres the text vertically in height. For example, height
		// 300, ascent -30 and descent 8 give (300-8+30)/2 = 161.
		float baseY = (height - fm.descent - fm.ascent) / 2;//文字基线
		canvas.drawText(progressText, (width - textWidth) / 2, baseY, paint);
		canvas.restoreToCount(layerId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeigth = MeasureSpec.getSize(heightMeasureSpec);
		// Only the width's mode is checked. Any mode other than EXACTLY falls back to 320×480 dp
		// converted to pixels.
		switch (mode) {
		case MeasureSpec.AT_MOST:
			width = dipToPx(320);
			height = dipToPx(480);
			break;
		case MeasureSpec.EXACTLY:
			width = sizeWidth;
			height = sizeHeigth;
			break;
		default:
			width = dipToPx(320);
			height = dipToPx(480);
			break;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Rounds half away from zero; at density 1.5, 3 dip gives 4.5+0.5 = 5 and -3 gives -5.
	 */
	public static int dipToPx(int dip) {
		float density = Resources.getSystem().getDisplayMetrics().density;

		int result = dip < 0 ? -(int) (-dip * density + 0.5f)
				: (int) (dip * density + 0.5f);
		return result;
	}

	public class ArcAnimation extends Animation {
		private int fromPercent;// 开始百分比
		private int toPercent;// 结束百分比
		public int animationType;

		/**
		 * Captures the view's current percent as the end value, so a later setTargetPercent starts
		 * from it. TYPE_NONE animations keep this interpolator, but they play with zero duration.
		 */
		public ArcAnimation() {
			fromPercent = 0;
			toPercent = percent;
			setInterpolator(new AccelerateDecelerateInterpolator());
		}

		/**
		 * 设置开始动画的目标量
		 * 
		 * @param percent
		 *            0-100
		 */
		public void setTargetPercent(int percent) {
			fromPercent = toPercent;
			toPercent = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
		}

		/**
		 * 设置开始动画的起始量
		 * 
		 * @param percent
		 */
		public void setStartPercent(int percent) {
			percent = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
			fromPercent = percent;
			toPercent = percent;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// Truncates toward zero; going from 100 to 70 at interpolatedTime 0.5 gives 85.
			int progress = (int) (fromPercent + (toPercent - fromPercent)* interpolatedTime);
			setPercent(progress);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ArcAnimation aa=(ArcAnimation)animation;
		switch(aa.animationType){
		case TYPE_ACCELERATE:
			// Passes the view's percent at the moment this stage starts, together with
			// targetPercent.
			if(callback!=null)
				callback.onRangeStart(this.percent,this.targetPercent);
			break;
		case TYPE_DECELERATE:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ArcAnimation aa=(ArcAnimation)animation;
		switch(aa.animationType){
		case TYPE_ACCELERATE:
			if(this.animation!=null)
				this.clearAnimation();
			
			// The fresh animation captures the percent this stage ended on. setPercent then stores
			// the target, so playAnimation builds a decelerating animation from that value to
			// targetPercent.
			this.animation = new ArcAnimation();
			this.animation.animationType = TYPE_DECELERATE;
			
			setPercent(this.targetPercent);
			playAnimation();
			break;
		case TYPE_DECELERATE:
			if(callback!=null)
				callback.onComplete();
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public interface ArcCallback{
		/**
		 * 控制动画区间开始
		 * @param from
		 * @param to
		 */
		void onRangeStart(int from,int to);
		/**
		 * 动画每个滴答
		 * @param percent
		 */
		void onProgress(int percent);
		/**
		 * 动画结束
		 */
		void onComplete();
	}
}
