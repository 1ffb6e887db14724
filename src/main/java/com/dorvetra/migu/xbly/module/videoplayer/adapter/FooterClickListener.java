/*
 * Turns a tap on the footer into a load-more request on the adapter's listener.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.view.View;

class FooterClickListener implements View.OnClickListener{

    final ContentAdapter contentAdapter;
    final ContentAdapter.FooterViewHolder holder;

    FooterClickListener(ContentAdapter.FooterViewHolder holder,ContentAdapter contentAdapter) {
        this.holder=holder;
        this.contentAdapter=contentAdapter;
    }

    @Override
    public void onClick(View v) {
        // Taps made before setListener is called are ignored.
        if(contentAdapter.listener!=null){
        contentAdapter.listener.onLoadMore();
    }}
}
