/*
 * Button whose rounded background and text colors are built in code as state lists rather than
 * from resources. The constructor stores the given color as the normal background, sets a 5dp
 * radius and builds both state lists. The two color setters rebuild their list at once, while
 * setRadius only stores the value.
 */
package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.migusso.sdk.util.ResUtil;

public class CircleButton extends Button {

	/**
	 * 无状态
	 */
	public static int[] mNormalState = new int[] {};// normal
	/**
	 * 按压状态
	 */

	public static int[] mPressState = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
	/**
	 * 不可用状态
	 */
	public static int[] mNotEnableState = new int[] { -android.R.attr.state_enabled };

	/**
	 * Read only when buildDraweableState runs, so a new radius shows after the next
	 * setBgNormalPressedcolor call.
	 */
	private int mRadius = 0;// Corner radius
	private int mBgNormalColor = Color.BLUE;// Normal color
	private int mBgPressedColor = 0xffcfcfcf;// Pressed
	private int mTextNormalColor = Color.WHITE;// Normal color
	private int mTextPressedColor = Color.WHITE;// Pressed color

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param color
	 */
	public CircleButton(Context context, int color) {
		super(context);

		try {
			this.mBgNormalColor = color;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setRadius(ResUtil.dp2px(context, 5));

		initUI();
	}

	private void initUI() {
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);

		//初始化按钮的StateListDrawable背景
		buildDraweableState();
		//初始化按钮的Text颜色
		buildColorDrawableState();

	}

	/**
	 * 初始化按钮的Text颜色属性
	 */
	private void buildColorDrawableState() {
		// The first matching state set wins. The pressed-and-enabled entry therefore goes first,
		// and the empty normal set, which matches every state, comes last as the fallback.
		ColorStateList colorStateList = new ColorStateList(new int[][] { mPressState, mNormalState },
				new int[] { mTextPressedColor, mTextNormalColor });
		setTextColor(colorStateList);
	}


	/**
	 * 初始化按钮的StateListDrawable背景
	 */
	private void buildDraweableState() {
		// 外部矩形弧度
		float[] outRectr = new float[] { mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius };

		StateListDrawable drawable = new StateListDrawable();

		// One shape instance is shared by both drawables; the radius array holds an x and a y
		// radius for each of the four corners.
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable pressedDrawable = new ShapeDrawable(rectShape);
		pressedDrawable.getPaint().setColor(mBgPressedColor);
		// The disabled entry below reuses this pressed drawable, so a disabled button shows the
		// pressed gray rather than the normal color.
		drawable.addState(mPressState, pressedDrawable);
		// 代码设置为不可用的时候背景
		drawable.addState(mNotEnableState, pressedDrawable);

		ShapeDrawable normalDrawable = new ShapeDrawable(rectShape);
		normalDrawable.getPaint().setColor(mBgNormalColor);
		// Added last because the empty state set matches anything and would hide any entry added
		// after it.
		drawable.addState(mNormalState, normalDrawable);

		setBackgroundDrawable(drawable);
	}

	/**
	 * 设置按钮的圆角半径
	 * 
	 * @param radius
	 */
	public void setRadius(int radius) {
		this.mRadius = radius;
	}


	/**
	 * @param normalColor
	 * @param prssedClor
	 *            设置按钮的背景颜色
	 */
	public void setBgNormalPressedcolor(int normalColor, int prssedClor) {
		this.mBgNormalColor = normalColor;
		this.mBgPressedColor = prssedClor;
		buildDraweableState();
	}

	/**
	 * @param normalColor
	 * @param pressedColor
	 *            设置按钮的字体颜色
	 */
	public void setTextNormalPressedcolor(int normalColor, int pressedColor) {
		this.mTextPressedColor = pressedColor;
		this.mTextNormalColor = normalColor;
		buildColorDrawableState();
	}

}
