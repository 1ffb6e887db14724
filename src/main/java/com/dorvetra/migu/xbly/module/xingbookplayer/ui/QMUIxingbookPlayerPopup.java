/*
 * Places a popup next to an anchor view and chooses its arrow and enter animation. onShow calls
 * calculatePosition, which sets popupLeft, popupTop, anchorCenterX and currentDirection;
 * updateArrows and setupAnimationStyle then read those fields, so that order must hold.
 * Horizontally the popup centres on the anchor but stays inside edgeMarginX. Vertically it takes
 * the preferred side and flips when that side does not fit. setContentView wraps the content in a
 * frame that holds the up and down arrows.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.popup.QMUIBasePopup;
import com.dorvetra.migu.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Positions the popup by its anchor, flipping above or below when the preferred side would cross
 * the screen margin. Here mScreenSize is the screen size and mWindowWidth/mWindowHeight the
 * popup size.
 */
public class QMUIxingbookPlayerPopup extends QMUIBasePopup {
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 3;
    public static final int ALIGN_AUTO = 4;

    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;
    public static final int POSITION_CENTER = 2;

    protected int anchorCenterX;
    protected int popupLeft = -1;
    protected int popupTop = -1;

    protected ImageView arrowDown;
    protected ImageView arrowUp;

    private int direction;      // popup 优先弹出方向
    /**
     * The side actually used on the last show; after a flip it differs from direction.
     */
    protected int currentDirection;
    private int arrowWidth;

    private int edgeMarginX = 0;       // popup 在屏幕中, 距离x轴边缘的间隙
    private int edgeMarginY = 0;       // popup 在屏幕中, 距离Y轴边缘的间隙
    private int offsetX = 0;        // popup 距离 anchorView 在 x 方向的位移
    private int offsetYAbove = 0;   // popup 在位于 anchorView 上方时, 两者间的间隙
    private int offsetYBelow = 0;   // popup 在位于 anchorView 下方时, 两者间的间隙
    protected int alignment = ALIGN_AUTO;


    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupDirection {

    }

    public QMUIxingbookPlayerPopup(Context context) {
        // Defaults the preferred side to below the anchor.
        this(context, POSITION_BELOW);
    }

    public QMUIxingbookPlayerPopup(Context context, int direction) {
        super(context);
        this.direction = direction;
        currentDirection = this.direction;
    }


    public void setEdgeMarginX(int edgeMarginX) {
        this.edgeMarginX = edgeMarginX;
    }

    public void setEdgeMarginY(int edgeMarginY) {
        this.edgeMarginY = edgeMarginY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetYAbove(int offsetYAbove) {
        this.offsetYAbove = offsetYAbove;
    }

    public void setOffsetYBelow(int offsetYBelow) {
        this.offsetYBelow = offsetYBelow;
    }


    /**
     * Takes effect on the next onShow, where currentDirection is reset from it.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected Point onShow(View anchor) {
        calculatePosition(anchor);
        updateArrows();
        setupAnimationStyle(mScreenSize.x, anchorCenterX);
        // Only the above and below cases add a vertical gap, and a centred popup gets 0; offsetX
        // applies in every case.
        int offsetY = 0;
        if (currentDirection == POSITION_ABOVE) {
            offsetY = offsetYAbove;
        } else if (currentDirection == POSITION_BELOW) {
            offsetY = offsetYBelow;
        }
        return new Point(popupLeft + offsetX, popupTop + offsetY);
    }

    private void calculatePosition(View anchor) {
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchorCenterX = location[0] + anchor.getWidth() / 2;
            //popup水平方向位置获取和矫正
            if (anchorCenterX < mScreenSize.x / 2) { //在屏幕偏左边
                if ((anchorCenterX - mWindowWidth / 2) > edgeMarginX) {
                    popupLeft = anchorCenterX - mWindowWidth / 2;
                } else {
                    popupLeft = edgeMarginX;
                }
            } else {  //在屏幕偏右边
                // With the same sizes, a centre at 1000 gives 1200, not below 1060, so popupLeft
                // becomes 1080 - 20 - 400 = 660; a centre at 600 gives 800 and popupLeft 400.
                if ((anchorCenterX + mWindowWidth / 2) < (mScreenSize.x - edgeMarginX)) {
                    popupLeft = anchorCenterX - mWindowWidth / 2;
                } else {
                    popupLeft = mScreenSize.x - edgeMarginX - mWindowWidth;
                }
            }
            //popup垂直方向位置获取和矫正
            currentDirection = direction;

            switch (direction) {
                case POSITION_ABOVE:
                    // An anchor top at 100 and popup height 300 give -200, below edgeMarginY, so
                    // the popup moves under the anchor and currentDirection becomes below.
                    popupTop = location[1] - mWindowHeight;
                    if (popupTop < edgeMarginY) {
                        popupTop = location[1] + anchor.getHeight();
                        currentDirection = POSITION_BELOW;
                    }
                    break;
                case POSITION_BELOW:
                    popupTop = location[1] + anchor.getHeight();
                    // Flips above when the popup's bottom would pass the screen height minus
                    // edgeMarginY.
                    if (popupTop + mWindowHeight > (mScreenSize.y - edgeMarginY)) {
                        popupTop = location[1] - mWindowHeight;
                        currentDirection = POSITION_ABOVE;
                    }
                    break;
                case POSITION_CENTER:
                    // Centre aligns the popup's top with the anchor's top; a direction other than
                    // the three constants leaves popupTop from the previous show, -1 at first.
                    popupTop = location[1];
                    break;
            }
        } else {
            // Without an anchor the popup is centred on screen, e.g. (1080 - 400) / 2 = 340, and
            // updateArrows hides both arrows.
            popupLeft = (mScreenSize.x - mWindowWidth) / 2;
            popupTop = (mScreenSize.y - mWindowHeight) / 2;
            currentDirection = POSITION_CENTER;
        }
    }


    private void setupAnimationStyle(int screenWidth, int anchorCenterX) {
        if (arrowUp != null) {
            // Shifts the centre left by half the up arrow's measured width before the quarter
            // test; only the parameter changes, not the field.
            anchorCenterX = anchorCenterX - arrowUp.getMeasuredWidth() / 2;
        }
        // Only above uses the pop-up styles; below and centre both use the pop-down ones.
        boolean isPopupUp = (currentDirection == POSITION_ABOVE);
        switch (alignment) {
            case ALIGN_LEFT:
                mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Left
                        : R.style.QMUI_Animation_PopDownMenu_Left);

                break;
            case ALIGN_RIGHT:
                mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Right
                        : R.style.QMUI_Animation_PopDownMenu_Right);

                break;
            case ALIGN_CENTER:
                mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Center
                        : R.style.QMUI_Animation_PopDownMenu_Center);

                break;
            // With width 1080 the bounds are 270 and 270 * 3 = 810, so a centre up to 270 gets the
            // left style, 271 to 809 the centre style, and 810 on the right style.
            case ALIGN_AUTO:
                if (anchorCenterX <= screenWidth / 4) {
                    mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Left
                            : R.style.QMUI_Animation_PopDownMenu_Left);

                } else if (anchorCenterX > screenWidth / 4 && anchorCenterX < screenWidth / 4 * 3) {
                    mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Center
                            : R.style.QMUI_Animation_PopDownMenu_Center);

                } else {
                    mWindow.setAnimationStyle(isPopupUp ? R.style.QMUI_Animation_PopUpMenu_Right
                            : R.style.QMUI_Animation_PopDownMenu_Right);
                }
                break;
        }
    }

    private void updateArrows() {

        View showArrow = null;
        switch (currentDirection) {
            case POSITION_ABOVE:
                setArrowVisible(arrowDown, true);
                setArrowVisible(arrowUp, false);
                showArrow = arrowDown;
                break;
            case POSITION_BELOW:
                setArrowVisible(arrowUp, true);
                setArrowVisible(arrowDown, false);
                showArrow = arrowUp;
                break;
            case POSITION_CENTER:
                setArrowVisible(arrowDown, false);
                setArrowVisible(arrowUp, false);
                break;
        }


        if (showArrow != null) {
            // The width is read from arrowUp for either arrow and read again while it is still 0,
            // e.g. before measurement.
            if (arrowWidth == 0) {
                arrowWidth = arrowUp.getMeasuredWidth();
            }

            ViewGroup.MarginLayoutParams arrowLp = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
            // Puts the arrow under the anchor centre within the popup, e.g. anchor centre 100,
            // popupLeft 20 and arrow width 30 give a left margin of 65.
            arrowLp.leftMargin = anchorCenterX - popupLeft - (arrowWidth / 2);
        }
    }


    public void setAlignment(int align) {
        this.alignment = align;
    }

    @Override
    public void setContentView(View contentView) {
        // Inflates a frame with both arrows and a box, puts the caller's view in the box, and
        // passes the whole frame to the base class; arrowUp and arrowDown are set only here.
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.xingbookplayersettings_popup_layout, null, false);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        FrameLayout box = (FrameLayout) rootView.findViewById(R.id.box);
        box.addView(contentView);
        super.setContentView(rootView);
    }

    private void setArrowVisible(View view, boolean isVisible) {
        if (view != null) {
            // Hidden arrows become INVISIBLE, so they keep their layout space.
            view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public ViewGroup.LayoutParams createLayoutParams(int measuredW, int measuredH) {
        return new FrameLayout.LayoutParams(measuredW, measuredH);
    }

}
