/*
 * Routes a tap on a recommendation item to the link in the adapter's dataBean. That bean is read
 * at click time rather than captured, and it is sent with the module position, component type and
 * a 1-based item slot.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

 class TingRecommendItemClickListener implements View.OnClickListener {

    final TingRecommendAdapter adapter;
    final int position;

    TingRecommendItemClickListener(TingRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MoreLinkHelper.getInstance().dealLink(adapter.context, adapter.dataBean.getLinkType(), adapter.dataBean.getLinkValue(), adapter.dataBean.getResourceType(), adapter.contentBean.getPosition(), adapter.contentBean.getComponentType(), position + 1);
    }
}
