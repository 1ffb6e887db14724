/*
 * Shows a single carousel row in a vlayout list. The adapter reports one item, builds a BannerView
 * for it in code, and on each offset bind gives the content bean's data list to a fresh inner item
 * adapter, which loads each entry's cover image into a page. The item adapter's listener, a
 * BannerItemListener, pauses autoplay while a finger is down and opens an entry's link on a click.
 * The last holder created is kept so that startAutoPlay and stopAutoPlay can drive that banner
 * from outside; until a holder exists, both calls do nothing.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.BannerView;

import java.util.List;

public class BannerAdapter extends DelegateAdapter.Adapter {
    /**
     * Most recently created holder. Each createItemViewHolder call replaces it, and the autoplay
     * methods read it.
     */
    BannerViewHolder holder;
    private LayoutHelper layoutHelper;
    private Context context;
    DynamicBean.ContentBean contentBean;

    /**
     * Set to 1 by the constructor, so the row takes exactly one position.
     */
    private int itemCount = 0;

    public BannerAdapter(Context context, LayoutHelper layoutHelper, DynamicBean.ContentBean contentBean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        itemCount = 1;
        this.contentBean = contentBean;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offset) {
        bindBannerData((BannerViewHolder) holder, position, offset);
    }

    public BannerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each call builds the view in code from the context, with no inflation and no parent.
        holder = new BannerViewHolder(new BannerView(context));
        return holder;
    }

    public void bindViewHolder(BannerViewHolder holder, final int position) {
        // Stretches the banner to the parent's width while its height follows the content.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void bindBannerData(BannerViewHolder holder, final int position, int offset) {
        // A new item adapter is built on every bind, so the pages show the bean's current data
        // list.
        holder.bindData(contentBean.getData());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type.
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BannerViewHolder) viewHolder, i);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerView bannerView;
        public BannerItemAdapter bannerItemAdapter;
        public Context context;
        /**
         * Outer adapter reference, kept so BannerItemListener can reach the content bean.
         */
        final BannerAdapter bannerAdapter = BannerAdapter.this;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            context = itemView.getContext();
        }

        public void bindData(List<DynamicBean.ContentBean.DataBean> list) {
            // initAdapter must run first: it creates bannerItemAdapter, which is null until then.
            // Each bind therefore replaces the banner's previous item adapter and listener.
            initAdapter();
            bannerItemAdapter.setItems(list);
        }

        public void initAdapter() {
            bannerItemAdapter = new BannerItemAdapter(context);
            bannerView.setAdapter(bannerItemAdapter);
            bannerItemAdapter.setListener(new BannerItemListener(this));
        }
    }


    class BannerItemAdapter extends BannerBaseAdapter<DynamicBean.ContentBean.DataBean> {

        public BannerItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dynamic_banner_item;
        }

        @Override
        protected void bindView(View view, DynamicBean.ContentBean.DataBean item) {
            // The item layout's root must be an ImageView, or this cast fails.
            ImageView imageView = (ImageView) view;
            ImageLoader.getInstance().displayImage(item.getCover(), imageView);
        }
    }

    public void startAutoPlay() {
        // Null before the first holder is created, so an early call is ignored.
        if (holder != null)
            holder.bannerView.startAutoPlay();
    }

    public void stopAutoPlay() {
        if (holder != null)
            holder.bannerView.stopAutoPlay();
    }
}
