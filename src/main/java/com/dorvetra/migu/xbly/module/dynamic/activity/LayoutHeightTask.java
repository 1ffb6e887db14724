/*
 * Runnable that sets the detail activity's web view to the full screen width and to a height given
 * in dp, and reaches the activity through the JS interface's detailActivity field.
 */
package com.dorvetra.migu.xbly.module.dynamic.activity;

import android.widget.FrameLayout;

class LayoutHeightTask implements Runnable{
    final float heightDp;
    final TjDetailActivity.TjDetailJsInterface activity;

    LayoutHeightTask(TjDetailActivity.TjDetailJsInterface activity, float heightDp) {
        this.activity = activity;
        this.heightDp = heightDp;
    }
    @Override
    public void run() {
        // Does nothing while the web manager or its agent is still absent.
        if (activity.detailActivity.webManager != null && activity.detailActivity.webManager.getAgent() != null) {
            // The height is the dp value times the display density, with the fraction cut off: for
            // example, 200 dp at density 2.75 gives 550 px.
            activity.detailActivity.webManager.getWebView().setLayoutParams(new FrameLayout.LayoutParams(activity.detailActivity.getResources().getDisplayMetrics().widthPixels, (int) (heightDp * activity.detailActivity.getResources().getDisplayMetrics().density)));
        }
    }

}
