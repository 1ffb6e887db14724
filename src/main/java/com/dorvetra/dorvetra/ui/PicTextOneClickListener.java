package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;

/**
 * Opens the link of the card's item.
 */
class PicTextOneClickListener implements View.OnClickListener {
    private PicTextOneUI ui;

    PicTextOneClickListener(PicTextOneUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        // Reads ui.entity when clicked, so the link follows the entity bound then.
        MoreLinkHelper.getInstance().dealUrlRoute(ui.activity, ui.entity.getLink());
    }
}
