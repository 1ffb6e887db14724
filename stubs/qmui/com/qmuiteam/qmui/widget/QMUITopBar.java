// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A title bar: back button on the left, centred title, image buttons on the right. */
public class QMUITopBar extends RelativeLayout {
    private final LinearLayout rightButtons;
    private TextView titleView;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightButtons = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButtons, lp);
        getTitleView(true);
    }

    public TextView getTitleView(boolean create) {
        if (titleView == null && create) {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        return titleView;
    }

    public TextView setTitle(String title) {
        TextView view = getTitleView(true);
        view.setText(title);
        return view;
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(android.R.drawable.ic_menu_revert);
        button.setContentDescription("back");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(button, lp);
        return button;
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableResId);
        // Buttons are appended left to right, so the first one added sits leftmost. The library
        // instead places each new right button to the left of the one before.
        rightButtons.addView(button);
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        Button button = new Button(getContext());
        button.setText(stringResId);
        addRightView(button, viewId);
        return button;
    }

    public void addRightView(View view, int viewId) {
        view.setId(viewId);
        rightButtons.addView(view);
    }
}
