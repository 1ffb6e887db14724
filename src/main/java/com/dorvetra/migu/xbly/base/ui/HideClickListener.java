/*
 * Calls the dialog's current hideCallback when the hide button is clicked, if one is set; the
 * listener itself never dismisses the dialog.
 */
package com.dorvetra.migu.xbly.base.ui;

import android.view.View;

class HideClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    HideClickListener(CustomDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog.hideCallback != null){
            this.dialog.hideCallback.onHide();
        }
    }
}
