/*
 * Turns a generic icon component into a vlayout section in which every data entry becomes an item
 * with a cover image, an optional name label and a corner tag. The component's type code, shared
 * by all positions, chooses the image size, corner radius, label size, label width and label top
 * margin for codes 1 to 5. onBindViewHolder runs applyLayoutParams for this geometry and
 * onBindViewHolderWithOffset runs bindData for content. The constructor copies the data list and
 * caches its size the same way as the image-text adapter.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ComponentType;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;

public class NormalAdapter extends DelegateAdapter.Adapter {


    /**
     * Cached once in the constructor and returned by getItemCount.
     */
    private int itemCount = 0;
    Context context;
    private LayoutHelper layoutHelper;
    ArrayList<DynamicBean.ContentBean.DataBean> items = new ArrayList<>();
    DynamicBean.ContentBean contentBean;

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_corner)
        ImageView iconCorner;
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;
        @BindView(R.id.dynamic_icon)
        public SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.dynamic_text)
        public TextView dynamicText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Throws NullPointerException if contentBean or its data list is null; the bean is kept for
     * its component type.
     */
    public NormalAdapter(Context context, LayoutHelper layoutHelper, DynamicBean.ContentBean contentBean) {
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

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindData((NormalViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemViewType(int position) {
        return ComponentType.getTypeCode(contentBean.getComponentType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        applyLayoutParams((NormalViewHolder) holder, position);
    }

    public NormalViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_normal_item, parent, false));
    }

    public void applyLayoutParams(final NormalViewHolder holder, int position) {
        // The outer params copy the inner WRAP_CONTENT ones, so the item sizes to its content
        // within the space vlayout's helper gives it.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.WRAP_CONTENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)));
        holder.iconRl.setLayoutParams(buildLayoutParams(position));
        // Type 5 shows only the image, so its label is hidden here and bindData keeps it
        // hidden.
        if (getItemViewType(position) == 5) {
            holder.dynamicText.setVisibility(View.GONE);
        } else {
            holder.dynamicText.setVisibility(View.VISIBLE);
        }
        // Type 1 images get square corners; every other code rounds them by dp_15 in pixels.
        if (getItemViewType(position) == 1) {
            holder.dynamicIcon.setCornerRadiPix(0);
        } else {
            int norIconWidth = (int) (context.getResources().getDimension(R.dimen.dp_15) + 0.5f);
            holder.dynamicIcon.setCornerRadiPix(norIconWidth);
        }

        // Sizes are given with COMPLEX_UNIT_PX so the already converted pixel values are not
        // scaled again. Type 1 labels use dp_12; other codes use the dp_14 value held in
        // normTextPadding.
        int norIconTextSize = (int) (context.getResources().getDimension(R.dimen.dp_12) + 0.5f);
        int normTextPadding = (int) (context.getResources().getDimension(R.dimen.dp_14) + 0.5f);
        if (getItemViewType(position) == 1) {
            holder.dynamicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, norIconTextSize);
        } else {
            holder.dynamicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normTextPadding);
        }
        // The label's current params object is changed in place rather than replaced.
        ViewGroup.LayoutParams norParams = holder.dynamicText.getLayoutParams();

        // The label width matches the image width for each code 1 to 5. For example, code 4 gives
        // dp_100, the same as its 100 by 100 image, while an unknown code gives dp_100 beside a
        // full-width image.
        int layoutWidth = computeWidth(position);
        norParams.width = layoutWidth;


        int gap = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        // Codes 1 to 4 put a dp_10 gap above the label, and code 5 sets none since its label is
        // hidden; any other code leaves the margin as it was. The casts need the label to sit in a
        // parent whose params are MarginLayoutParams.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
            case 4:
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.dynamicText.getLayoutParams();
                lp.topMargin = gap;
                break;
            case 5:
                ViewGroup.MarginLayoutParams layoutTwoParams = (ViewGroup.MarginLayoutParams) holder.dynamicText.getLayoutParams();
                layoutTwoParams.topMargin = 0;
                break;
        }

    }

    /**
     * Maps the type code to a label width in rounded pixels: 1 gives dp_60, 2 gives dp_335, 3
     * gives dp_160, 4 gives dp_100 and 5 gives dp_163. Any other code falls through to dp_100.
     */
    private int computeWidth(int position) {
        int newWidth = (int) (context.getResources().getDimension(R.dimen.dp_60) + 0.5f);
        int commonWidth = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
        int recommendWidth = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);
        int singleIconWidth = (int) (context.getResources().getDimension(R.dimen.dp_163) + 0.5f);
        int bigIconWidth = (int) (context.getResources().getDimension(R.dimen.dp_335) + 0.5f);

        switch (getItemViewType(position)) {
            case 1:
                return newWidth;
            case 2:
                return bigIconWidth;
            case 3:
                return recommendWidth;
            case 4:
                return commonWidth;
            case 5:
                return singleIconWidth;
        }
        return commonWidth;
    }

    /**
     * Picks the icon container size by type code: 1 gives 60 by 60, 2 gives 335 by 142, 3 gives
     * 160 by 120, 4 gives 100 by 100 and 5 gives 163 by 75, all dp dimensions turned into rounded
     * pixels. Any other code keeps full width with wrap-content height. Gravity then centres the
     * container in its LinearLayout parent.
     */
    private LinearLayout.LayoutParams buildLayoutParams(int position) {
        int commonWidth = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int newWidth = (int) (context.getResources().getDimension(R.dimen.dp_60) + 0.5f);
        int commonIconHeight = (int) (context.getResources().getDimension(R.dimen.dp_75) + 0.5f);
        int norIconHight = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
        int bookHeight = (int) (context.getResources().getDimension(R.dimen.dp_120) + 0.5f);
        int activityHeight = (int) (context.getResources().getDimension(R.dimen.dp_142) + 0.5f);
        int recommendWidth = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);
        int singleIconWidth = (int) (context.getResources().getDimension(R.dimen.dp_163) + 0.5f);
        int imageTextWidth = (int) (context.getResources().getDimension(R.dimen.dp_335) + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switch (getItemViewType(position)) {
            case 1:
                layoutParams = new LinearLayout.LayoutParams(newWidth, newWidth);//图标大小
                break;
            case 2:
                layoutParams = new LinearLayout.LayoutParams(imageTextWidth, activityHeight);//图标大小
                break;
            case 3:
                layoutParams = new LinearLayout.LayoutParams(recommendWidth, bookHeight);//图标大小
                break;
            case 4:
                layoutParams = new LinearLayout.LayoutParams(norIconHight, norIconHight);//图标大小
                break;
            case 5:
                layoutParams = new LinearLayout.LayoutParams(singleIconWidth, commonIconHeight);//图标大小
                break;
        }
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * A null holder is skipped. The label shows only when the code is not 5 and
     * CommonUtils.isValid accepts the name.
     */
    protected void bindData(final NormalViewHolder holder, final int position, int offsetTotal) {
        if (holder != null) {
            if (getItemViewType(position) != 5 && CommonUtils.isValid(items.get(position).getName())) {
                holder.dynamicText.setText(items.get(position).getName());
                holder.dynamicText.setVisibility(View.VISIBLE);
            } else {
                holder.dynamicText.setVisibility(View.GONE);
            }
            DynamicViewUtils.bindTagIcon(items.get(position).getGetway(), holder.iconCorner);
            String cover = items.get(position).getCover();
            ImageLoader.getInstance().displayImage(cover, holder.dynamicIcon);
            // The listener captures this adapter and the adapter-local position, replacing any
            // earlier listener on a reused holder.
            holder.itemView.setOnClickListener(new NormalItemClickListener(this, position));
        }
    }

}
