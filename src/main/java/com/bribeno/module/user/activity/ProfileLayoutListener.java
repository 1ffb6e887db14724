package com.bribeno.module.user.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** When the soft keyboard closes, the name fields give up the focus. */
class ProfileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ProfileActivity activity;

    ProfileLayoutListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activity.mainLayout.getWindowVisibleDisplayFrame(visible);
        int height = activity.mainLayout.getRootView().getHeight();
        // The keyboard counts as closed when less than a quarter of the root height lies below the
        // visible frame. E.g. root 2000 px and bottom 1600 gives 400 < 500, so focus is cleared.
        if (height - visible.bottom < height / 4) {
            activity.nameEdit.clearFocus();
            activity.childnameEdit.clearFocus();
        }
    }
}
