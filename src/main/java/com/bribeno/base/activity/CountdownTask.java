package com.bribeno.base.activity;

import android.view.View;

import java.util.TimerTask;

/** Once a second: shows the seconds left on the skip button, and goes home when they run out. */
class CountdownTask extends TimerTask {
    private final ADActivity activity;

    CountdownTask(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs off the main thread; the views are touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check comes before the decrement, so countdown 3 shows 3, 2, 1, then goes
                // home on the fourth tick.
                if (activity.countdown <= 0) {
                    activity.adFinished = true;
                    activity.jumpToHome();
                    return;
                }
                activity.skipButton.setVisibility(View.VISIBLE);
                activity.skipButton.setText("跳过 " + activity.countdown);
                activity.countdown--;
            }
        });
    }
}
