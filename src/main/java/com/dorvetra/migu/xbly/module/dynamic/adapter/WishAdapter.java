/*
 * Renders a single wish card from one recommendation model: a background image, subtitle, name and
 * brief, plus a row of task entries built from the model's wish task list. The delegate layout
 * framework inflates the card through onCreateViewHolder, sets its margins in onBindViewHolder,
 * and fills its content in onBindViewHolderWithOffset. The model is the only data source and the
 * item count is one, so position arguments play no part in binding. setModelPosition writes into
 * that same model, and the click listener is handed the adapter itself.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.image.ImageDisplayUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.utils.StringUtils;
import com.dorvetra.migu.xbly.utils.ViewUtils;

import java.util.List;

public class WishAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper layoutHelper;
    /**
     * Starts as an empty model, so the bind code still has an object to read when the constructor
     * receives null.
     */
    TJBean.ResultBean.ModelBean model = new TJBean.ResultBean.ModelBean();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        styleItem((WishViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemContent((WishViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    Context context;

    public WishAdapter(Context context, LayoutHelper layoutHelper, TJBean.ResultBean.ModelBean model) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // A null argument keeps the default empty model.
        if (model != null) {
            this.model = model;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public WishViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.dynamic_wish_layout, parent, false);
        return new WishViewHolder(view);
    }

    public void styleItem(WishViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                new VirtualLayoutManager.LayoutParams(
                        VirtualLayoutManager.LayoutParams.WRAP_CONTENT,
                        VirtualLayoutManager.LayoutParams.WRAP_CONTENT)));

        // Half the cell spacing is rounded to whole pixels; for example, 14.6 px gives 15.
        int cellSpaceHalf = (int) (context.getResources().getDimension(R.dimen.dp_5) + 0.5f);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.dynamicIcon.getLayoutParams();
        mlp.bottomMargin = cellSpaceHalf;
        mlp.rightMargin = cellSpaceHalf;
    }

    /**
     * Records the position on the shared model itself rather than in the adapter.
     */
    public void setModelPosition(int position) {
        if (model != null) {
            model.setPosition(position);
        }
    }

    protected void bindItemContent(WishViewHolder holder, int position, int offsetTotal) {
        // Client-style models use a fixed drawable and ignore the background URL.
        if (model.isClientStyle()) {
            holder.dynamicIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tj_white_drawable));
        } else {
            ImageDisplayUtils.displayImage(model.getBackground(), holder.dynamicIcon);
        }
        // Colors are resolved through the model on every bind, so a recycled holder never keeps
        // another card's colors.
        holder.subTitle.setTextColor(model.getReallyColor(context));
        holder.name.setTextColor(model.getReallyColor(context));
        holder.brief.setTextColor(model.getReallyBriefColor(context));
        // Each text view is hidden when its value is empty, so the card drops that line instead of
        // showing it blank.
        if (StringUtils.isNotEmpty(model.getSubtitle())) {
            holder.subTitle.setText(model.getSubtitle());
            holder.subTitle.setVisibility(View.VISIBLE);
        } else {
            holder.subTitle.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(model.getName())) {
            holder.name.setText(model.getName());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(model.getBrief())) {
            holder.brief.setText(model.getBrief());
            holder.brief.setVisibility(View.VISIBLE);
        } else {
            holder.brief.setVisibility(View.GONE);
        }
        bindWishTasks(holder.listView, model.getWishTasks());

        holder.dynamicTjNormalRl.setOnClickListener(new WishClickListener(this));
    }


    public void bindWishTasks(LinearLayout list, List<TJBean.ResultBean.ModelBean.WishTaskBean> wishTasks) {
        // Old task rows are cleared first so that repeated binds do not stack duplicates. A null
        // or empty list leaves the container empty.
        list.removeAllViews();
        if (wishTasks == null || wishTasks.isEmpty()) {
            return;
        }
        for (TJBean.ResultBean.ModelBean.WishTaskBean task : wishTasks) {
            // Inflating against the container without attaching gives each row the container's
            // layout params before it is added.
            View taskView = LayoutInflater.from(context).inflate(R.layout.wish_task_listitem, list, false);
            ImageView iv = taskView.findViewById(R.id.task_icon);
            ImageDisplayUtils.displayImage(task.getUrl(), iv);
            TextView tv = taskView.findViewById(R.id.task_name);
            tv.setText(task.getName());
            list.addView(taskView);
        }
    }


    @Override
    public int getItemCount() {
        // The card is always one cell, whatever the model contains.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 20;
    }

    class WishViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dynamic_tj_normal_rl)
        RelativeLayout dynamicTjNormalRl;
        @BindView(R.id.dynamic_icon)
        SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.brief)
        TextView brief;
        @BindView(R.id.shadow)
        View shadow;
        @BindView(R.id.list)
        LinearLayout listView;

        public WishViewHolder(View itemView) {
            super(itemView);
            // Text styling and the shadow are set once when the holder is created, not on each
            // bind, because none of it reads the model.
            ButterKnife.bind(this, itemView);
            ViewUtils.applyTextStyle(subTitle);
            ViewUtils.applyTextStyle(name);
            shadow.setVisibility(View.VISIBLE);
            // Three color stops are read from resources and passed on in this order.
            int startColor = ContextCompat.getColor(itemView.getContext(), R.color.translucent_black_35);
            int midColor = ContextCompat.getColor(itemView.getContext(), R.color.translucent_black_60);
            int endColor = ContextCompat.getColor(itemView.getContext(), R.color.color_transparent);
            int[] colors = new int[]{startColor, midColor, endColor};
            // draws the gradient shadow onto the shadow view
            new com.hitomi.cslibrary.b_2.a_2()
                    .a(context)
                    .c(4096)
                    .a(context.getResources().getDimension(R.dimen.dp_10))
                    .b(context.getResources().getDimension(R.dimen.dp_6))
                    .a("drawer")
                    .b(Color.parseColor("#00000000"))
                    .a(colors)
                    .a(shadow);

        }
    }
}
