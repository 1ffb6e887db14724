// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** Button with a rounded background of a fill colour and a border. */
public class QMUIRoundButton extends AppCompatButton {
    private final GradientDrawable background = new GradientDrawable();

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is a fixed 100dp, whereas the library by default rounds to half the height.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 100);
        setBackground(background);
    }

    public void setBgColor(ColorStateList color) {
        background.setColor(color);
    }

    public void setBordercolor(int width, ColorStateList color) {
        background.setStroke(width, color);
    }
}
