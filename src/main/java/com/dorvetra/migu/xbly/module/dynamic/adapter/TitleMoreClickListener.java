/*
 * Forwards a tap to the adapter's titleClickListener with its title bean; that callback must be
 * set, as it is called without a check.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

class TitleMoreClickListener implements View.OnClickListener {

    final TitleAdapter adapter;

    TitleMoreClickListener(TitleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.titleClickListener.onTitleClick(adapter.titleBean);
    }

}
