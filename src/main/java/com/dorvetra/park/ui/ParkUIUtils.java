/*
 * Static factories for GradientDrawable backgrounds: rounded solid rectangles in fixed colours
 * whose corner radius scales with the UI scale passed in. General overloads cover a single radius,
 * per-corner radii, or a linear colour gradient. Every named factory delegates to the
 * single-radius overload with a stroke width of 0 and a transparent stroke colour, so they differ
 * only in fill colour and radius.
 */
package com.dorvetra.park.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 
 * 规则：
 * 1.背景边界透明，使用shape生成
 * 2.在绘制View时，字号或边距等根据Manager.getUiScaleX()计算
 * 
 */
public class ParkUIUtils {

    // 书籍图标 圆角半径
    private static final int BASE_DORVETRA_ICON_RADIUS = 30;

    // 书籍系列图标 圆角半径
    private static final int BASE_XINGBOOKSERIES_ICON_RADIUS = 25;

    // 按钮 圆角半径
    private static final int BASE_XINGBOOKLISTBTN_RADIU = 20;

    /**
     * The radius is the base value scaled and then truncated by the int cast: 30 at scale 1.5
     * gives 45.
     */
    public static GradientDrawable getDorvetraIconBg(float uiScaleX) {
        GradientDrawable bookIconBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_DORVETRA_ICON_RADIUS * uiScaleX), 0xFFCCCCCC);
        return bookIconBg;
    }

    public static GradientDrawable getDorvetraIconStateBg(float uiScaleX) {
        // BASE/2 is integer division done first, giving a base of 15; at scale 1.5 the radius is
        // 22.5, truncated to 22.
        GradientDrawable bookIconStateBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_DORVETRA_ICON_RADIUS / 2 * uiScaleX), 0x66000000);
        return bookIconStateBg;
    }

    public static GradientDrawable getDorvetraIconProgressBg(float uiScaleX) {
        GradientDrawable bookIconProgressBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_DORVETRA_ICON_RADIUS * uiScaleX), 0x4C000000);
        return bookIconProgressBg;
    }

    public static GradientDrawable getBlueBtnBg(float uiScaleX) {
        GradientDrawable blueBtnBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_XINGBOOKLISTBTN_RADIU * uiScaleX), 0xFF58B2FF);
        return blueBtnBg;
    }

    public static GradientDrawable getGreenBtnBg(float uiScaleX) {
        GradientDrawable greenBtnBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_XINGBOOKLISTBTN_RADIU * uiScaleX), 0xFF54E123);
        return greenBtnBg;
    }

    public static GradientDrawable getYellowBtnBg(float uiScaleX) {
        GradientDrawable greenBtnBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_XINGBOOKLISTBTN_RADIU * uiScaleX), 0xFFFABD4A);
        return greenBtnBg;
    }

    /**
     * Declared to return Drawable rather than GradientDrawable, so callers see only Drawable
     * methods unless they cast.
     */
    public static Drawable getGrayBtnBg(float uiScaleX) {
        GradientDrawable grayBtnBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_XINGBOOKLISTBTN_RADIU * uiScaleX), 0xFFCCCCCC);
        return grayBtnBg;
    }

    public static GradientDrawable getDorvetraSeriesImgBg(float uiScaleX) {
        GradientDrawable dorvetraSeriesImgBg = getGradientDrawable(0, 0x00FFFFFF,
                (int) (BASE_XINGBOOKSERIES_ICON_RADIUS * uiScaleX), 0xFFCCCCCC);
        return dorvetraSeriesImgBg;
    }

    /**
     * Solid fill with one radius for all four corners; the stroke is applied after the fill and
     * radius.
     */
    public static GradientDrawable getGradientDrawable(int strokeWidth, int strokeColor, int roundRadius, int fillColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * Per-corner variant: GradientDrawable expects eight values, an x and a y radius for each
     * corner, in top-left, top-right, bottom-right, bottom-left order.
     */
    public static GradientDrawable getGradientDrawable(int strokeWidth, int strokeColor, float[] roundRadius, int fillColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setColor(fillColor);
        gd.setCornerRadii(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * Gradient variant: the colours run along the given orientation, with one radius for all
     * corners and the given stroke.
     */
    public static GradientDrawable getGradientDrawable(int strokeWidth, int strokeColor, int roundRadius, GradientDrawable.Orientation orientation,
            int[] colors) {
        GradientDrawable gd = new GradientDrawable(orientation, colors);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
}
