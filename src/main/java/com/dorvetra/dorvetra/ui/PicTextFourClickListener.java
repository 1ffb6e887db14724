package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;

/**
 * Opens the link of the card's item.
 */
class PicTextFourClickListener implements View.OnClickListener {
    private PicTextFourUI ui;

    PicTextFourClickListener(PicTextFourUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        // Reads ui.entity at click time, so the link follows whatever entity is bound then.
        MoreLinkHelper.getInstance().dealUrlRoute(ui.activity, ui.entity.getLink());
    }
}
