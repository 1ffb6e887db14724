package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The V1 title bar: a back arrow on the left (index 0), the title in the middle and an option
 * (text, image or share icon) on the right (index 1). Without a listener the back arrow
 * finishes the screen.
 */
public class TitleBarView extends View {
	public static int height = 96;
	/**
	 * Copied from height once, when the class loads; a later change to height does not reach
	 * barHeight.
	 */
	public static int barHeight = height;
	public static final int BAR_HEIGHT = 96;

	public interface TitleBarListener {
		void onTitleBarClicked(int index);
	}

	public interface OnTitleBarListener {
		void handleBack(int type);
	}

	public interface ActionCallback {
		void onTitleBarAction(int action);
	}

	public String title;
	public int titleColor = 0xffffffff;
	public int bgColor;
	public int barColor;
	public int hilightedColor = 0x33000000;
	public String optionText;
	public Bitmap optionImage;
	public boolean optionSelectMode;
	public Bitmap shareIcon;
	public String shareImgUrl;
	public boolean canBack = true;

	private final Object listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pressed = -1;

	public TitleBarView(Context context, Object listener) {
		super(context);
		this.listener = listener;
	}

	public TitleBarView(Context context, Object listener, boolean withShare) {
		this(context, listener);
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	private boolean hasOption() {
		return optionText != null || optionImage != null || shareIcon != null;
	}

	/**
	 * The left quarter is back (only while canBack) and the right quarter the option (only when
	 * one is set); the middle gives -1 and never fires. With width 1080, x < 270 is back and x >
	 * 810 is the option.
	 */
	private int indexAt(float x) {
		if (x < getWidth() / 4f && canBack)
			return 0;
		if (x > getWidth() * 3 / 4f && hasOption())
			return 1;
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = indexAt(event.getX());
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			int index = indexAt(event.getX());
			// A click needs down and up in the same zone. Sliding from back to the option, or out
			// of a zone, fires nothing.
			boolean fire = index >= 0 && index == pressed;
			pressed = -1;
			invalidate();
			if (fire)
				click(index);
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressed = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The first interface the listener implements gets the index, back included. So with any
	 * listener the screen is not finished here; without one, only back acts.
	 */
	void click(int index) {
		if (listener instanceof TitleBarListener)
			((TitleBarListener) listener).onTitleBarClicked(index);
		else if (listener instanceof OnTitleBarListener)
			((OnTitleBarListener) listener).handleBack(index);
		else if (listener instanceof ActionCallback)
			((ActionCallback) listener).onTitleBarAction(index);
		else if (index == 0 && getContext() instanceof Activity)
			((Activity) getContext()).finish();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// A bgColor of 0 counts as unset and falls back to barColor; when both are 0 nothing is
		// painted.
		int bg = bgColor != 0 ? bgColor : barColor;
		if (bg != 0)
			canvas.drawColor(bg);
		if (pressed >= 0) {
			paint.setColor(hilightedColor);
			// Lights the same quarter that indexAt tests.
			float left = pressed == 0 ? 0 : w * 3 / 4f;
			canvas.drawRect(left, 0, left + w / 4f, h, paint);
		}
		paint.setColor(titleColor);
		// The arrow's stroke scales with the bar: h = 96 gives 6 px.
		paint.setStrokeWidth(h / 16f);
		paint.setStyle(Paint.Style.STROKE);
		if (canBack) {
			Path arrow = new Path();
			arrow.moveTo(h * 0.45f, h * 0.3f);
			arrow.lineTo(h * 0.25f, h * 0.5f);
			arrow.lineTo(h * 0.45f, h * 0.7f);
			canvas.drawPath(arrow, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(h * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		if (title != null)
			canvas.drawText(title, w / 2f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		// An option image wins over the share icon, and either wins over option text.
		Bitmap icon = optionImage != null ? optionImage : shareIcon;
		if (icon != null) {
			int s = h * 2 / 3;
			// A square of 2/3 of the height, inset h/6 from the top and right. With h = 96 it is
			// 64 px, at x w-80..w-16 and y 16..80.
			canvas.drawBitmap(icon, null, new Rect(w - s - h / 6, h / 6, w - h / 6, h / 6 + s), paint);
		} else if (optionText != null) {
			paint.setTextAlign(Paint.Align.RIGHT);
			// smaller than the title, so a two-character option stays clear of a centred four-character title
			paint.setTextSize(h * 0.3f);
			canvas.drawText(optionText, w - h / 4f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
