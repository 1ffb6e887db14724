package com.dorvetra.migu.xbly.home.ui;

import android.view.View;

/**
 * Only dismisses; no ActionListener callback runs.
 */
class CloseClickListener implements View.OnClickListener {
    final OtherDialog owner;
    CloseClickListener(OtherDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }

}
