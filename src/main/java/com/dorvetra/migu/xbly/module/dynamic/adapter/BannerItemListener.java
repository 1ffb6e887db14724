/*
 * Connects the page events of one banner holder to actions. A click opens the item's link through
 * MoreLinkHelper, passing the banner's position and component type, and touch down and up pause
 * and resume that holder's autoplay.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class BannerItemListener implements BannerBaseAdapter.OnBannerEventListener<DynamicBean.ContentBean.DataBean> {

    final BannerAdapter.BannerViewHolder viewHolder;

    BannerItemListener(BannerAdapter.BannerViewHolder bannerViewHolder) {
        this.viewHolder = bannerViewHolder;
    }

    @Override
    public void onItemClick(int position, DynamicBean.ContentBean.DataBean item) {
        // The page index is passed one-based, so the first page reports 1.
        MoreLinkHelper.getInstance().dealLink(viewHolder.context, item.getLinkType(), item.getLinkValue(),
                item.getResourceType(), viewHolder.bannerAdapter.contentBean.getPosition(),
                viewHolder.bannerAdapter.contentBean.getComponentType(),position + 1);
    }

    @Override
    public void onTouchDown() {
        viewHolder.bannerView.stopAutoPlay();
    }

    @Override
    public void onTouchUp() {
        viewHolder.bannerView.startAutoPlay();
    }
}
