/*
 * Adapts one dynamic content block into a set of small navigation cells, each showing a cover icon
 * and a name from the block's data list. The delegate layout framework calls onCreateViewHolder to
 * inflate a cell, onBindViewHolder to size and style it, and onBindViewHolderWithOffset to fill
 * its text, image and click handler. The data list is copied once in the constructor and this
 * class never changes it afterwards, so the item count stays fixed. Every cell reports the same
 * view type, derived from the block's component type.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.dynamic.ComponentTypeMapper;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.ImageLoader;
import com.dorvetra.migu.xbly.utils.StringUtils;

import java.util.ArrayList;

public class SmallNavigationFour extends DelegateAdapter.Adapter {

    private LayoutHelper layoutHelper;
    /**
     * This is a copy of the block's items, and positions passed to the bind methods index straight
     * into it.
     */
    ArrayList<DynamicBean.ContentBean.DataBean> dataList = new ArrayList<>();

    // view tag key holding the cover URL last loaded into the icon
    public static final int COVER_TAG_KEY = 2050;

    Context context;
    DynamicBean.ContentBean contentBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        styleItem((SmallNavigationFourViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemContent((SmallNavigationFourViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SmallNavigationFour(Context context, LayoutHelper layoutHelper, DynamicBean.ContentBean contentBean) {
        this.layoutHelper = layoutHelper;
        this.context = context;
        // Throws if the block's data list is null. Items are copied, so later adds or removes on
        // the bean's list do not change what this adapter shows.
        dataList.addAll(contentBean.getData());
        this.contentBean = contentBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public SmallNavigationFourViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.dynamic_navigation_item, parent, false);
        return new SmallNavigationFourViewHolder(view);
    }

    public void styleItem(SmallNavigationFourViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                new VirtualLayoutManager.LayoutParams(
                        VirtualLayoutManager.LayoutParams.WRAP_CONTENT,
                        VirtualLayoutManager.LayoutParams.WRAP_CONTENT)));

        // Dimension values are in pixels, and adding 0.5 before the cast rounds to nearest; for
        // example, 27.6 px becomes 28 rather than 27.
        int topMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int itemMaxWidth = (int) (context.getResources().getDimension(R.dimen.dp_60) + 0.5f);
        // The view type comes from the whole block, so this branch applies to every cell of a
        // block or to none. It shrinks the icon box and decides the red dot.
        if (getItemViewType(position) == 19) {
            itemMaxWidth = (int) (context.getResources().getDimension(R.dimen.dp_30) + 0.5f);
            boolean isSignContainer = false;
            // Any failure while reading the name, such as a null name, is swallowed, and the cell
            // is treated as not a sign-in entry.
            try {
                if (dataList.get(position).getName().contains("签到")) {
                    isSignContainer = true;
                }
            } catch (Exception e) {

            }
            // sign-in entries show a red dot until the user has signed in today
            if (isSignContainer) {
                // The dot stays visible when user info is absent or the user is not logged in.
                // Only a logged-in user who has already signed today hides it.
                UserInfo userInfo = UserManager.getInstance().getUserInfoData().getValue();
                if (userInfo != null && userInfo.isLogin() && userInfo.isTodayIsSigned()) {
                    holder.red.setVisibility(View.GONE);
                } else {
                    holder.red.setVisibility(View.VISIBLE);
                }
            } else {
                holder.red.setVisibility(View.GONE);
            }
        } else {
            // The dot is set on every bind because a recycled holder may still carry the
            // visibility from another cell.
            holder.red.setVisibility(View.GONE);

        }

        // The icon box is square, with width and height both set to the chosen size.
        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(itemMaxWidth, itemMaxWidth);
        itemLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        holder.iconRl.setLayoutParams(itemLayoutParam);

        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) holder.dynamicText.getLayoutParams();
        textLayoutParams.topMargin = topMargin;
        // The size is given in raw pixels, so the dimension resource is applied as-is without a
        // second sp scaling.
        holder.dynamicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_12));
    }

    protected void bindItemContent(SmallNavigationFourViewHolder holder, final int position, int offsetTotal) {
        if (holder != null) {
            // An empty or null name hides the label instead of leaving blank space.
            if (StringUtils.isNotEmpty(dataList.get(position).getName())) {
                holder.dynamicText.setText(dataList.get(position).getName());
                holder.dynamicText.setVisibility(View.VISIBLE);
            } else {
                holder.dynamicText.setVisibility(View.GONE);
            }

            String url = dataList.get(position).getCover();
            // A cell without a cover shows the error drawable.
            if (TextUtils.isEmpty(url)) {
                ImageLoader.loadResource(holder.dynamicIcon, R.drawable.image_error);
            } else {
                try {
                    // The tag records the last URL loaded into this icon, so a rebind with the
                    // same URL skips reloading. Any exception here, such as a missing or
                    // non-string tag, falls back to a plain load.
                    String tag = (String) holder.dynamicIcon.getTag(COVER_TAG_KEY);
                    if (!tag.equals(url)) {
                        holder.dynamicIcon.setTag(COVER_TAG_KEY, url);
                        ImageLoader.loadUrl(holder.dynamicIcon, url);
                    }
                } catch (Exception e) {
                    ImageLoader.loadUrl(holder.dynamicIcon, url);
                }
            }


            // A new listener is attached on each bind so that it carries the position of the cell
            // now shown.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so every cell gets the block's mapped type.
        return ComponentTypeMapper.toViewType(contentBean.getComponentType());
    }

    /**
     * ButterKnife fills these fields in the constructor through the matching generated binding
     * class.
     */
    class SmallNavigationFourViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_icon)
        public SimpleDraweeView dynamicIcon;
        @BindView(R.id.dynamic_text)
        public TextView dynamicText;
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;
        @BindView(R.id.icon_corner)
        ImageView iconCorner;
        @BindView(R.id.icon_red)
        View red;

        public SmallNavigationFourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
