package com.bribeno.base.activity;

/** The page asked for a refresh: load the detail again. */
class UiUpdateRunnable implements Runnable {
    private final BaseDetailActivity activity;

    UiUpdateRunnable(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same reload as the loading view's retry, through loadDetail.
        activity.loadDetail();
    }
}
