/*
 * Dismisses the given dialog on click, without invoking any of its yes, no or hide callbacks.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    CloseClickListener(CustomDialog dialog){this.dialog = dialog;}

    @Override
    public void onClick(View view){ this.dialog.dismiss(); }
}
