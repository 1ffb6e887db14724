/*
 * Click handler for LoadingUI's error page that calls the owner's reloadListener, which must be
 * non-null whenever the page is tapped.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.view.View;

class ErrorReloadClickListener implements View.OnClickListener{
    final LoadingUI owner;
    ErrorReloadClickListener(LoadingUI loadingUI){
        this.owner = loadingUI;
    }
    @Override
    public void onClick(View view) {
        owner.reloadListener.reload();
    }
}
