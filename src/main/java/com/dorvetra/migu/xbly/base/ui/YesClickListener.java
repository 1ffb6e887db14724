/*
 * Calls the dialog's current yesCallback when the yes button is clicked, if one is set; the
 * listener itself never dismisses the dialog.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.view.View;

class YesClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    YesClickListener(CustomDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if( this.dialog.yesCallback != null){
            this.dialog.yesCallback.onYes();
        }
    }
}
