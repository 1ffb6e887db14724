/*
 * Click handler for OtherDialog's first button: it dismisses the dialog, then calls onFirstClick
 * only if a listener is set.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
    final OtherDialog owner;
    FirstButtonClickListener(OtherDialog dialog){
        this.owner = dialog;
    }
    @Override
    public void onClick(View view) {
        owner.dismiss();
        if(owner.listener!=null)
            owner.listener.onFirstClick();
    }
}
