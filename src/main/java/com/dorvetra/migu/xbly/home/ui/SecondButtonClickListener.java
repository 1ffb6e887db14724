/*
 * Click handler for OtherDialog's second button: it dismisses the dialog first, then calls
 * onSecondClick only when a listener is set.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
    final OtherDialog owner;
    SecondButtonClickListener(OtherDialog dialog){
        this.owner = dialog;
    }
    @Override
    public void onClick(View view) {
        owner.dismiss();
        if(owner.listener!=null)
            owner.listener.onSecondClick();
    }
}
