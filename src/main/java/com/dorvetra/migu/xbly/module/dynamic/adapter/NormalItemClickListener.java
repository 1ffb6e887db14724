/*
 * Routes a tap on a normal grid item to the link of the entry at its index in the adapter's item
 * list, skipping null entries.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class NormalItemClickListener implements View.OnClickListener {
    final NormalAdapter adapter;
    final int position;

    NormalItemClickListener(NormalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is the one captured at bind time.
        DynamicBean.ContentBean.DataBean dataBean = adapter.items.get(position);
        if (dataBean != null) {
            // Passes the module's position and component type with a 1-based item slot, so index 0
            // is reported as 1.
            MoreLinkHelper.getInstance().dealLink(adapter.context, dataBean.getLinkType(), dataBean.getLinkValue(), dataBean.getResourceType(), adapter.contentBean.getPosition(), adapter.contentBean.getComponentType(), position + 1);
        }
    }

}
