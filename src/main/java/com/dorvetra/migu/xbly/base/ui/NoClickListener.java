/*
 * Calls the dialog's current noCallback when the no button is clicked, if one is set; the listener
 * itself never dismisses the dialog.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.view.View;

class NoClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    NoClickListener(CustomDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this .dialog.noCallback != null){
            this.dialog.noCallback.onNo();
        }
    }
}
