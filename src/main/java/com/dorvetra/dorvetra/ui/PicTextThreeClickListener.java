package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;

/**
 * Opens the link of the card's item.
 */
class PicTextThreeClickListener implements View.OnClickListener {
    private PicTextThreeUI ui;

    PicTextThreeClickListener(PicTextThreeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        // Reads ui.entity at click time, so the link follows whatever entity is bound then.
        MoreLinkHelper.getInstance().dealUrlRoute(ui.activity, ui.entity.getLink());
    }
}
