package com.dorvetra.park.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * 背景形状的统一入口，交给ParkUIUtils生成
 */
public class DrawableFactory {

	/**
	 * Every single-radius create method forwards here and gives the same drawable for the same
	 * arguments.
	 */
	public static GradientDrawable create(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return ParkUIUtils.getGradientDrawable(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createRoundRect(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createShape(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createBackground(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createRoundDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	public static GradientDrawable createStrokeDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
		return create(strokeWidth, strokeColor, radius, fillColor);
	}

	/**
	 * Per-corner radii, passed straight to ParkUIUtils.
	 */
	public static GradientDrawable createCornersRect(int strokeWidth, int strokeColor, float[] radii, int fillColor) {
		return ParkUIUtils.getGradientDrawable(strokeWidth, strokeColor, radii, fillColor);
	}

	public static GradientDrawable createIconBackground(float scale) {
		return ParkUIUtils.getDorvetraIconBg(scale);
	}

	/**
	 * Same drawable as createIconBackground for the same scale.
	 */
	public static GradientDrawable createThumbBackground(float scale) {
		return ParkUIUtils.getDorvetraIconBg(scale);
	}

	/**
	 * Uses the state variant of the icon background.
	 */
	public static GradientDrawable createLabelBackground(float scale) {
		return ParkUIUtils.getDorvetraIconStateBg(scale);
	}

	public static GradientDrawable createProgressBackground(float scale) {
		return ParkUIUtils.getDorvetraIconProgressBg(scale);
	}

	/**
	 * Same drawable as createProgressBackground for the same scale.
	 */
	public static GradientDrawable createProgressMaskBackground(float scale) {
		return ParkUIUtils.getDorvetraIconProgressBg(scale);
	}
}
