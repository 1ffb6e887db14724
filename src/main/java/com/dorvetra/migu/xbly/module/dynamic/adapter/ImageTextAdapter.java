/*
 * Turns one image-text component of a dynamic page into a vlayout section, one row per data entry,
 * each showing a cover image, an optional title, an optional brief and a corner tag. The
 * constructor copies the component's data list and caches its size, and getItemViewType maps the
 * component's type string to a single code that all rows share. Binding is split over two hooks:
 * onBindViewHolder sizes the image container and the brief's line limit from that code, and
 * onBindViewHolderWithOffset fills in the content and click handling.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ComponentType;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 对应于图文组件
 **/
public class ImageTextAdapter extends DelegateAdapter.Adapter {
    /**
     * attachToRoot is false, so the row gets layout params suited to parent without being added to
     * it; RecyclerView attaches it later.
     */
    public ImageTextAdapter.ImageTextViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_image_text, parent, false));
    }

    public void applyLayoutParams(final ImageTextAdapter.ImageTextViewHolder holder, final int position) {
        // getDimension returns pixels as a float; adding 0.5 before the cast rounds to nearest, so
        // 159.6 px becomes 160 rather than 159.
        int imageTextWidth = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);
        int imageTextHeight = (int) (context.getResources().getDimension(R.dimen.dp_120) + 0.5f);
        int imageTextSmallWidth = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageTextWidth, imageTextHeight);
        // Code 8 gives a small square image of dp_100 by dp_100 with a two-line brief; code 6 and
        // every other code keep the dp_160 by dp_120 image with up to three lines.
        switch (getItemViewType(position)) {
            case 6:
                layoutParams = new LinearLayout.LayoutParams(imageTextWidth, imageTextHeight);
                holder.dynamicImageTextBrief.setMaxLines(3);
                break;
            case 8:
                layoutParams = new LinearLayout.LayoutParams(imageTextSmallWidth, imageTextSmallWidth);
                holder.dynamicImageTextBrief.setMaxLines(2);
                break;
            default:
                holder.dynamicImageTextBrief.setMaxLines(3);
                break;
        }
        holder.iconRl.setLayoutParams(layoutParams);
    }

    /**
     * Title and brief each fall back to GONE when CommonUtils.isValid rejects the value; both
     * branches set visibility because a recycled holder may still carry the previous row's state.
     */
    protected void bindData(final ImageTextAdapter.ImageTextViewHolder holder, int position, int offsetTotal) {
        ImageLoader.getInstance().displayImage(items.get(position).getCover(), holder.dynamicIcon);
        if (CommonUtils.isValid(items.get(position).getName())) {
            holder.dynamicImageTextTitle.setText(items.get(position).getName());
            holder.dynamicImageTextTitle.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicImageTextTitle.setVisibility(View.GONE);
        }
        DynamicViewUtils.bindTagIcon(items.get(position).getGetway(), holder.iconCorner);
        if (CommonUtils.isValid(items.get(position).getBrief())) {
            holder.dynamicImageTextBrief.setText(items.get(position).getBrief());
            holder.dynamicImageTextBrief.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicImageTextBrief.setVisibility(View.GONE);
        }
        // The listener captures this adapter and the adapter-local position at bind time,
        // replacing any listener left from an earlier bind.
        holder.itemView.setOnClickListener(new ImageTextItemClickListener(this, position));
    }

    /**
     * Fixed in the constructor; getItemCount returns it rather than items.size().
     */
    private int itemCount = 0;
    Context context;
    private LayoutHelper layoutHelper;
    ArrayList<DynamicBean.ContentBean.DataBean> items = new ArrayList<>();
    DynamicBean.ContentBean contentBean;

    /**
     * contentBean and its data list must be non-null, or the size call throws
     * NullPointerException. The bean is kept because getItemViewType reads its component type on
     * every call.
     */
    public ImageTextAdapter(Context context, LayoutHelper layoutHelper, DynamicBean.ContentBean contentBean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        itemCount = contentBean.getData().size();
        items.addAll(contentBean.getData());
        this.contentBean = contentBean;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public int getItemCount() {
        return itemCount;
    }

    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindData((ImageTextAdapter.ImageTextViewHolder) holder, position, offsetTotal);
    }

    /**
     * Position is ignored, so one code covers the whole section and applyLayoutParams picks a
     * single shape for all rows.
     */
    public int getItemViewType(int position) {
        return ComponentType.getTypeCode(contentBean.getComponentType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        applyLayoutParams((ImageTextAdapter.ImageTextViewHolder) holder, position);
    }

    class ImageTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_corner)
        ImageView iconCorner;
        @BindView(R.id.dynamic_image_text_title)
        public TextView dynamicImageTextTitle;
        @BindView(R.id.dynamic_image_text_brief)
        public TextView dynamicImageTextBrief;
        @BindView(R.id.dynamic_icon)
        public SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Bolding is done once per holder; bindData only changes text and visibility, so the
            // bold face carries over when the holder is reused.
            CommonUtils.setBold(dynamicImageTextTitle);
        }
    }
}
