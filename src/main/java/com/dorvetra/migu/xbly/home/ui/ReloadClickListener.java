/*
 * Click handler for LoadingUI's empty page that calls the owner's reloadListener, which must then
 * be non-null.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
    final LoadingUI owner;
    ReloadClickListener(LoadingUI loadingUI){
        this.owner = loadingUI;
    }
    @Override
    public void onClick(View view) {
        owner.reloadListener.reload();
    }
}
