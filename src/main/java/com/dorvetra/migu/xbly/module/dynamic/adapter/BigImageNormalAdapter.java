/*
 * Vlayout delegate adapter that shows one recommendation card built from a single ModelBean, and
 * it uses an empty bean when none is given. onBindViewHolder only resets the layout params and the
 * image margins. The content is set in onBindViewHolderWithOffset, which picks the background
 * image, shows or hides the music cover, colours the texts from the model and hides each text
 * whose value CommonUtils.isValid rejects. The view holder binds its views through ButterKnife and
 * draws a gradient shadow once, when it is created.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.hitomi.cslibrary.CrazyShadow;

public class BigImageNormalAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper layoutHelper;
    Context context;
    /**
     * Starts as an empty bean, and the constructor replaces it only with a non-null argument.
     */
    TJBean.ResultBean.ModelBean model = new TJBean.ResultBean.ModelBean();

    public BigImageNormalAdapter(Context context, LayoutHelper layoutHelper, TJBean.ResultBean.ModelBean bean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        if (bean != null) {
            model = bean;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed to the constructor, so the caller decides how the card is laid
        // out.
        return layoutHelper;
    }

    public BigImageNormalViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BigImageNormalViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_tj_normal, parent, false));
    }

    public void bindHolder(BigImageNormalViewHolder holder, int position) {
        // Each bind replaces the item's params with vlayout params that use wrap-content in both
        // directions.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.WRAP_CONTENT,VirtualLayoutManager.LayoutParams.WRAP_CONTENT)));
        //图片右下边距
        int intValue = (int) (context.getResources().getDimension(R.dimen.dp_5)+0.5f);
        // Adding 0.5 before the int cast rounds the dimension to the nearest pixel, so 13.75 px
        // becomes 14, and the same value is used for both margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.dynamicIcon.getLayoutParams();
        marginLayoutParams.bottomMargin = intValue;
        marginLayoutParams.rightMargin = intValue;
    }

    public void setModelPosition(int position) {
        if (model != null) {
            model.setPosition(position);
        }
    }


    protected void bindHolderWithOffset(BigImageNormalViewHolder holder, int position, int offsetTotal) {
        // Client-style cards show a fixed white drawable, and all other styles load
        // model.getBackground() through Universal Image Loader.
        if (model.isClientStyle()) {
            holder.dynamicIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tj_white_drawable));
        } else {
            ImageLoader.getInstance().displayImage(model.getBackground(), holder.dynamicIcon);
        }
        // Night-station cards show the music block and load the link cover. The erge_normal
        // drawable is shown while loading, for an empty URI and on failure, and the image is
        // cached in memory and on disk.
        if (model.isNightStation()) {
            holder.musicRl.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getLinkCover(), holder.musicIcon, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.erge_normal)
                    .showImageForEmptyUri(R.drawable.erge_normal)
                    .showImageOnFail(R.drawable.erge_normal)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build());
        } else {
            // Hiding the block here also clears it on a reused holder that last showed a
            // night-station card.
            holder.musicRl.setVisibility(View.GONE);
        }

        // The subtitle and the name share one colour from the model, and the brief gets its own.
        holder.subTitle.setTextColor(model.getReallyColor(context));
        holder.name.setTextColor(model.getReallyColor(context));
        holder.brief.setTextColor(model.getReallyBriefColor(context));

        //子标题
        if (!CommonUtils.isValid(model.getSubtitle())) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so a reused holder never keeps an earlier state,
            // and the name and brief below follow the same pattern.
            holder.subTitle.setText(model.getSubtitle());
            holder.subTitle.setVisibility(View.VISIBLE);
        }

        //大标题
        if (!CommonUtils.isValid(model.getName())) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setText(model.getName());
            holder.name.setVisibility(View.VISIBLE);
        }

        //简介
        if (!CommonUtils.isValid(model.getBrief())) {
            holder.brief.setVisibility(View.GONE);
        } else {
            holder.brief.setText(model.getBrief());
            holder.brief.setVisibility(View.VISIBLE);
        }

        //点击
        holder.dynamicTjNormalRl.setOnClickListener(new BigImageClickListener(this));
    }

    @Override
    public int getItemViewType(int position) {
        // The style string decides the view type: "client" gives 13, and "normal" or any other
        // value gives 10.
        switch (model.getStyle()) {
            case "normal":
                return 10;
            case "client":
                return 13;
            default:
                return 10;
        }
    }

    @Override
    public int getItemCount() {
        // The whole card is a single row.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the layout params and the margins are set here, and the content comes from
        // onBindViewHolderWithOffset.
        bindHolder((BigImageNormalViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolderWithOffset((BigImageNormalViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inner class, so the shadow builder below uses the adapter's context.
     */
    class BigImageNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_icon)
        SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.brief)
        TextView brief;
        @BindView(R.id.dynamic_tj_normal_rl)
        RelativeLayout dynamicTjNormalRl;
        @BindView(R.id.shadow)
        View shadow;
        @BindView(R.id.music_icon)
        SelectableRoundedImageView musicIcon;
        @BindView(R.id.music_rl)
        RelativeLayout musicRl;

        public BigImageNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The subtitle and the name are made bold once, when the holder is created, and not on
            // each bind.
            CommonUtils.setBold(subTitle);
            CommonUtils.setBold(name);


            // The shadow view is made visible and given a drawer-style shadow with radius dp_10
            // and corner dp_6. Its colours run through translucent_black_35, translucent_black_60
            // and color_transparent.
            shadow.setVisibility(View.VISIBLE);
            int[] colors = {ContextCompat.getColor(itemView.getContext(), R.color.translucent_black_35), ContextCompat.getColor(itemView.getContext(), R.color.translucent_black_60), ContextCompat.getColor(itemView.getContext(), R.color.color_transparent)};
            new CrazyShadow.Builder().setContext(context)
                    .setDirection(4096)
                    .setShadowRadius(context.getResources().getDimension(R.dimen.dp_10))
                    .setCorner(context.getResources().getDimension(R.dimen.dp_6))
                    .setImpl("drawer")
                    .setBaseShadowColor(Color.parseColor("#00000000"))
                    .setColorArr(colors)
                    .action(shadow);
        }
    }
}
