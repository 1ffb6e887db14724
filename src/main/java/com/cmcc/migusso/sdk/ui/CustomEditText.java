/*
 * Borderless single-line text field that draws its own underline, in the color passed to the
 * constructor while focused and in light gray otherwise. A 6dp bottom padding keeps the text clear
 * of the line.
 */
package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.EditText;

import com.cmcc.migusso.sdk.util.ResUtil;

public class CustomEditText extends EditText {

	private static final float DIMEN_MARGIN_TEXT = 6;
	private static final float UNDERlINE_HEIGHT = 1; // 下划线的厚度

	private static final int COLOR_GRAY = 0xffe5e5e5; // 下划线的颜色
	private static final int COLOR_BLUE = 0xFF0000FF; // 焦点状态下划线的颜色
	private Context mContext;
	private int mColor;

	public CustomEditText(Context context, int color) {
		super(context);
		this.mContext = context;
		setBackgroundDrawable(null);
		setSingleLine(true);
		setPadding(0, 0, 0, ResUtil.dp2px(mContext, DIMEN_MARGIN_TEXT));
		setGravity(Gravity.BOTTOM);
		setTextColor(Color.BLACK);
		try {
			mColor = color;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(ResUtil.dp2px(mContext, UNDERlINE_HEIGHT));
		if (isFocusable() && isFocused()) {
			paint.setColor(mColor);
		} else {
			paint.setColor(COLOR_GRAY);
		}
		// Scroll offsets are added so the line stays along the visible bottom edge when the text
		// scrolls. It is raised by one underline thickness to stay inside the view, and it is
		// drawn before super.onDraw so the text paints over it.
		canvas.drawLine(getScrollX(), getHeight() + getScrollY() - ResUtil.dp2px(mContext, UNDERlINE_HEIGHT),
				getWidth() + getScrollX(), getHeight() + getScrollY() - ResUtil.dp2px(mContext, UNDERlINE_HEIGHT), paint);
		super.onDraw(canvas);
	}

}
