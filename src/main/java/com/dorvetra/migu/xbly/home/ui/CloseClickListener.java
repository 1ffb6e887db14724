/*
 * Click handler that dismisses the Dialog it was built with; OtherDialog attaches it to its close
 * icon.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Dialog owner;
    CloseClickListener(Dialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }

}
