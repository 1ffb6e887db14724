package com.bribeno.module.minecollect.activity;

import android.view.View;

/** The back icon closes the collection screen. */
class BackClickListener implements View.OnClickListener {
    private final MineCollectActivity activity;

    BackClickListener(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes at once, in edit mode too; ticked items stay collected.
        activity.finish();
    }
}
