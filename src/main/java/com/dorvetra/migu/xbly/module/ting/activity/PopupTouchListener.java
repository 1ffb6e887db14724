/*
 * Touch handler on the popup's root view. It dismisses the popup when a finger is lifted at a
 * screen Y above the title bar's top edge.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener{
    final TingPlayListPopup popup;

    PopupTouchListener(TingPlayListPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	int[] location = new int[2];
    	popup.titleLayout.getLocationOnScreen(location);
    	// Raw Y and the location from getLocationOnScreen are both screen coordinates, so they can
    	// be compared directly.
    	int startY = location[1];
    	int y = (int)event.getRawY();
    	int action = event.getAction();
    	if (action == MotionEvent.ACTION_UP && y < startY) {
    		// 当手指抬起时，如果手指Y坐标在标题栏之上，就关闭弹窗
    		popup.dismiss();
    	}
        // Returning true consumes every touch on the root view.
        return true;
    }
}
