/*
 * Routes a tap on an image-text item to the link of the entry at its index in the adapter's item
 * list. The entry is looked up at click time, and null entries are ignored.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class ImageTextItemClickListener implements View.OnClickListener {

    final ImageTextAdapter adapter;
    final int position;

    ImageTextItemClickListener(ImageTextAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position must still be in range when the tap happens.
        DynamicBean.ContentBean.DataBean dataBean = adapter.items.get(position);
        if (dataBean != null) {
            // Module position and component type come from the adapter's content bean; the item
            // slot is sent 1-based.
            MoreLinkHelper.getInstance().dealLink(adapter.context, dataBean.getLinkType(), dataBean.getLinkValue(), dataBean.getResourceType(), adapter.contentBean.getPosition(), adapter.contentBean.getComponentType(), position + 1);
        }
    }
}
