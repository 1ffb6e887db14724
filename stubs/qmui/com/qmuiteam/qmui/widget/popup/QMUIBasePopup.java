// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup window placed by the subclass (onShow) relative to an anchor view. */
public abstract class QMUIBasePopup {
    protected Context mContext;
    protected PopupWindow mWindow;
    protected Point mScreenSize = new Point();
    protected int mWindowWidth;
    protected int mWindowHeight;
    private View mRootView;

    public QMUIBasePopup(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void setContentView(View root) {
        mRootView = root;
        mWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    protected abstract Point onShow(View attachedView);

    public final void show(View anchor) {
        mScreenSize.x = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenSize.y = mContext.getResources().getDisplayMetrics().heightPixels;
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(mScreenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mScreenSize.y, View.MeasureSpec.AT_MOST));
        mWindowWidth = mRootView.getMeasuredWidth();
        mWindowHeight = mRootView.getMeasuredHeight();
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Point point = onShow(anchor);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
