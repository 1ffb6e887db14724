/*
 * Click handler that finishes the activity it was built with, so a view such as a back button can
 * close its screen.
 */
package com.dorvetra.migu.xbly.base;

import android.view.View;

 class ActivityFinishClickListener implements View.OnClickListener {
    private final BaseNormalActivity activity;

    ActivityFinishClickListener(BaseNormalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
