// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/** A {@link QMUITopBar} in a frame whose background can fade. */
public class QMUITopBarLayout extends FrameLayout {
    private final QMUITopBar topBar;

    public QMUITopBarLayout(Context context) {
        this(context, null);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBar = new QMUITopBar(context);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView setTitle(String title) {
        return topBar.setTitle(title);
    }

    public ImageButton addLeftBackImageButton() {
        return topBar.addLeftBackImageButton();
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        return topBar.addRightImageButton(drawableResId, viewId);
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        return topBar.addRightTextButton(stringResId, viewId);
    }

    public void setBackgroundAlpha(int alpha) {
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(alpha);
        }
    }
}
