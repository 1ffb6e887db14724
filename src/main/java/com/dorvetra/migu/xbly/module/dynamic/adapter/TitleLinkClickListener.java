/*
 * Routes a tap on a module title's link to the title bean's target. It uses the four-argument
 * dealLink, so unlike the item listeners it passes no module position or item slot.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class TitleLinkClickListener implements View.OnClickListener {

    final TitleAdapter adapter;

    TitleLinkClickListener(TitleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MoreLinkHelper.getInstance()
            .dealLink(adapter.context, adapter.titleBean.getLinkType(),
                adapter.titleBean.getLinkValue(), adapter.titleBean.getLinkResourceType());
    }

}
