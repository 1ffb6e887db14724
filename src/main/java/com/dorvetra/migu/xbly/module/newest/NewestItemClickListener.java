/*
 * Handles a tap on one item of the newest-content list. Audio resources go to the adapter's
 * listener by id when that listener is set. Any other tap, or an audio tap with no listener, is
 * routed through MoreLinkHelper using the item's link.
 */
package com.dorvetra.migu.xbly.module.newest;

import android.view.View;

import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class NewestItemClickListener implements View.OnClickListener {
    final ResourceDetailBean bean;
    final NewestAdapter adapter;

    NewestItemClickListener(NewestAdapter adapter, ResourceDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (ResourceType.isAudio(bean.getResType()) && adapter.listener != null) {
            adapter.listener.onItemClick(bean.getId());
            return;
        }
        MoreLinkHelper.getInstance().dealUrlRoute(adapter.context, bean.getLink());
    }
}
