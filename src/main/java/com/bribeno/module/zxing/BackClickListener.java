package com.bribeno.module.zxing;

import android.view.View;

/** The scan screen's back button closes it. */
class BackClickListener implements View.OnClickListener {
    private final CaptureActivity activity;

    BackClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing without setResult leaves the caller RESULT_CANCELED and no extras.
        activity.finish();
    }
}
