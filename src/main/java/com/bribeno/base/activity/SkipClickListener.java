package com.bribeno.base.activity;

import android.view.View;

/** The skip button leaves the ad for the home screen. */
class SkipClickListener implements View.OnClickListener {
    private final ADActivity activity;

    SkipClickListener(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves without setting adFinished, unlike the countdown running out.
        activity.jumpToHome();
    }
}
