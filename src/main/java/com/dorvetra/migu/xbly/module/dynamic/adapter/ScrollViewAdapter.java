/*
 * Shows a whole component as one strip in which every data entry becomes an image tile added to a
 * single LinearLayout inside one row. getItemCount is always 1 and the view type is fixed at 15,
 * so one holder carries all entries, and each bind rebuilds the tiles from contentBean. The
 * constructor keeps the bean only when its data list is non-empty; otherwise contentBean stays
 * null and binding adds no tiles.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;

/**
 * 对应于同一个排面的多图标组件
 ***/
public class ScrollViewAdapter extends DelegateAdapter.Adapter {

    /**
     * Null unless the constructor got a bean with at least one data entry.
     */
    DynamicBean.ContentBean contentBean;

    public ScrollViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ScrollViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_scroll, parent, false));
    }

    public void bindHolder(final ScrollViewHolder holder, int position) {
        if (contentBean != null) {
            holder.bindItems(contentBean);
        }
    }

    class ScrollViewHolder extends RecyclerView.ViewHolder {
        final ScrollViewAdapter outer = ScrollViewAdapter.this;
        @BindView(R.id.line)
        LinearLayout line;

        public ScrollViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each tile reuses the normal item layout with its label hidden. It gets an icon container
         * of dp_130 by dp_80 pixels with a dp_20 left margin, a corner tag and the cover image.
         */
        public void bindItems(DynamicBean.ContentBean contentBean) {
            int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
            int width = (int) (context.getResources().getDimension(R.dimen.dp_130) + 0.5f);
            int height = (int) (context.getResources().getDimension(R.dimen.dp_80) + 0.5f);
            // Clearing first keeps tiles from piling up when the same holder is bound again.
            line.removeAllViews();
            for (int i = 0; i < contentBean.getData().size(); i++) {
                // Any exception while building a tile is caught, so that entry is left out and the
                // loop goes on to the rest.
                try {
                    DynamicBean.ContentBean.DataBean dataBean = contentBean.getData().get(i);
                    // With a null parent the XML root's layout attributes are ignored, so the tile
                    // takes line's default params when it is added.
                    LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dynamic_normal_item, null, false);
                    TextView textView = (TextView) view.findViewById(R.id.dynamic_text);
                    textView.setVisibility(View.GONE);
                    RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.icon_rl);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.leftMargin = margin;
                    iconLayout.setLayoutParams(params);
                    ImageView cornerIcon = (ImageView) view.findViewById(R.id.icon_corner);
                    if (cornerIcon != null) {
                        DynamicViewUtils.bindTagIcon(dataBean.getGetway(), cornerIcon);
                    }
                    ImageView icon = (ImageView) view.findViewById(R.id.dynamic_icon);
                    ImageLoader.getInstance().displayImage(dataBean.getCover(), icon);
                    // The listener gets this holder, the entry and its index in the data list.
                    view.setOnClickListener(new ScrollViewItemClickListener(this, dataBean, i));
                    line.addView(view);
                } catch (Exception e) {

                }

            }
        }
    }

    private Context context;

    public ScrollViewAdapter(Context context, DynamicBean.ContentBean contentBean) {
        this.context = context;
        // A null bean is tolerated, but a non-null bean with a null data list throws here.
        if (contentBean != null && contentBean.getData().size() > 0) {
            this.contentBean = contentBean;
        }
    }

    public LayoutHelper onCreateLayoutHelper() {
        // A fresh helper with dp_10 top and bottom padding is built on each call.
        int interval = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setPadding(0, interval, 0, interval);
        return layoutHelper;
    }

    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 15;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScrollViewHolder) holder, position);
    }

}
