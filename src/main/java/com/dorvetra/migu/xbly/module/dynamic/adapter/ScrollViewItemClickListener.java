/*
 * Routes a tap on a scroll-view item to that item's link. Unlike the index-based listeners, the
 * data bean is captured when the listener is built, so later changes to the adapter's list do not
 * affect it. The context comes from the tapped view, and module details come from the outer
 * adapter's content bean.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class ScrollViewItemClickListener implements View.OnClickListener {

    final ScrollViewAdapter.ScrollViewHolder holder;
    final DynamicBean.ContentBean.DataBean bean;
    final int position;

    ScrollViewItemClickListener(ScrollViewAdapter.ScrollViewHolder holder, DynamicBean.ContentBean.DataBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MoreLinkHelper.getInstance().dealLink(view.getContext(), bean.getLinkType(), bean.getLinkValue(), bean.getResourceType(), holder.outer.contentBean.getPosition(), holder.outer.contentBean.getComponentType(), position + 1);
    }

}
