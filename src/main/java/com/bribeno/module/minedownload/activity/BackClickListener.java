package com.bribeno.module.minedownload.activity;

import android.view.View;

/** The back icon closes the downloads screen. */
class BackClickListener implements View.OnClickListener {
    private final MinedownloadActivity activity;

    BackClickListener(MinedownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes at once, in edit mode too; ticked downloads are not deleted.
        activity.finish();
    }
}
