package com.bribeno.dino;

import android.view.View;

/** The title bar's back button of DinoTestActivity, bound by its ViewBinder. */
class BackClickListener implements View.OnClickListener {
    private final DinoTestActivity target;

    BackClickListener(DinoTestActivity$$ViewBinder<?> binder, DinoTestActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The view is ignored; the activity's no-argument onClick handles the press.
        target.onClick();
    }
}
