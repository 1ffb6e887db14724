/*
 * Creates GradientDrawable shapes with a stroke and either a fill, per-corner radii, or a
 * gradient. It also copies a bitmap into a new one with rounded corners and an optional stroked
 * border.
 */
package com.dorvetra.migu.xbly.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

public class ShapeUtils {

    public static GradientDrawable createRoundRectDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
        // 圆角矩形
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(fillColor);// 内容区域颜色填充
        dr.setCornerRadius(radius); // 圆四个角的弧度
        dr.setStroke(strokeWidth, strokeColor);// 第一个参数：代表宽度的值，第二个参数：代表颜色值
        return dr;
    }

    /**
     * radii must hold eight values, one x/y radius pair per corner, as
     * GradientDrawable.setCornerRadii requires.
     */
    public static GradientDrawable createRoundRectDrawableWithRadii(int strokeWidth, int strokeColor, float radii[], int fillColor) {
        // 圆角矩形，可以分别编辑左上、右上、左下，右下角的曲率半径
        GradientDrawable dr = new GradientDrawable();
        dr.setGradientType(GradientDrawable.RECTANGLE);
        dr.setColor(fillColor);// 内容区域颜色填充
        dr.setCornerRadii(radii);
        dr.setStroke(strokeWidth, strokeColor);// 第一个参数：代表宽度的值，第二个参数：代表颜色值
        return dr;
    }

    /**
     * The colors are spread along the given orientation, and radius applies to all four corners.
     */
    public static GradientDrawable createGradientDrawable(int strokeWidth, int strokeColor, int radius, GradientDrawable.Orientation orientation,
                                                          int []colors) {
        GradientDrawable dr = new GradientDrawable(orientation, colors);
        dr.setCornerRadius(radius); // 圆四个角的弧度
        dr.setStroke(strokeWidth, strokeColor);// 第一个参数：代表宽度的值，第二个参数：代表颜色值
        return dr;
    }






    /**
     * Return a round bitmap with border effect.
     *
     * @param bitmap      The origin bitmap.
     * @param radius      The corner radius.
     * @param borderSize  The border size.
     * @param borderColor The color of border.
     * @param recycle     True to recycle origin bitmap, false otherwise.
     * @return the round bitmap with border
     */
    public static Bitmap roundBitmap(Bitmap bitmap,
                                     final float radius,
                                     @IntRange(from = 0) final int borderSize,
                                     @ColorInt final int borderColor,
                                     final boolean recycle) {
        // A null bitmap or one with zero width or height gives null instead of a bitmap.
        if (isEmptyBitmap(bitmap)) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The output matches the source size and config. The source is painted through a clamped
        // shader, not copied pixel by pixel.
        Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, width, height);
        // The rect is inset by half the border so the stroke, which is centred on the edge, stays
        // inside the bitmap. For a 100x100 bitmap with borderSize 4, the rect runs from 2 to 98.
        rect.inset(borderSize / 2.0F, borderSize / 2.0F);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With borderSize 0 only the rounded image is drawn. Otherwise the shader is cleared and
        // the same rect is stroked in borderColor.
        if (borderSize > 0) {
            paint.setShader(null);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSize);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The source is recycled only after both draws are finished, because the shader reads from
        // it while drawing.
        if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        return output;
    }

    private static boolean isEmptyBitmap(final Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }
}
