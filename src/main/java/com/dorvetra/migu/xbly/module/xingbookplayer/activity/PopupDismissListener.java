/*
 * Dismiss listener for a popup on the control screen. It keeps the activity but takes no action
 * when the popup closes.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.widget.PopupWindow;

/**
 * 弹窗关闭回调
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DorvetraControlActivity activity;

    PopupDismissListener(DorvetraControlActivity dorvetraControlActivity) {

        activity = dorvetraControlActivity;
    }

    @Override
    public void onDismiss() {

    }
}
