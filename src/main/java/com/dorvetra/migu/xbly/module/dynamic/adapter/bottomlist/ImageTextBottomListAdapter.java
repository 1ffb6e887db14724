/*
 * Shows a content module's resources as one vertical list of rows with the image on the left and
 * text on the right. createLayoutHelper spaces the rows and createItemViewHolder inflates each
 * one. Each holder's bind sizes the image box by module style, loads the tag icon and cover, fills
 * title and brief, and sets the click handler. context and style belong to the base adapter. bind
 * recomputes every size and visibility because holders are reused across items.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

/**
 * 左图右文底层列表adapter
 */
public class ImageTextBottomListAdapter extends BaseBottomListAdapter {

    public ImageTextBottomListAdapter(Context context, DynamicBean.ContentBean contentBean) {
        super(context, contentBean);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        // getDimension gives pixels as a float; adding 0.5 before the int cast rounds to the
        // nearest pixel, e.g. 14.6 becomes 15 rather than 14.
        int verticalMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The larger value is both the gap between rows and the left and right padding; the
        // smaller one pads only the top and bottom of the list.
        linearLayoutHelper.setDividerHeight(margin);
        linearLayoutHelper.setPadding(margin, verticalMargin, margin, verticalMargin);
        return linearLayoutHelper;
    }

    @Override
    public BaseBottomListAdapter.BottomViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_image_text, parent, false));
    }

    class ImageTextBottomViewHolder extends BottomViewHolder {

        @BindView(R.id.dynamic_image_text_title)
        TextView dynamicImageTextTitle;
        @BindView(R.id.dynamic_image_text_brief)
        TextView dynamicImageTextBrief;
        @BindView(R.id.dynamic_icon)
        public SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;
        @BindView(R.id.icon_corner)
        ImageView iconCorner;

        /**
         * Fields are bound before setBold, which needs dynamicImageTextTitle to be non-null.
         */
        public ImageTextBottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            CommonUtils.setBold(dynamicImageTextTitle);
        }

        @Override
        public void bind(final ResourceDetailBean resourceDetailBean, final int position) {

            final int margin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
            final int iconWidth = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);
            final int iconHeight = (int) (context.getResources().getDimension(R.dimen.dp_120) + 0.5f);
            final int iconWidth2 = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
            LinearLayout.LayoutParams lp;
            // SquareColumnResource gives a square image box and two brief lines; any other style,
            // including null, gives the wider rectangular box and three lines.
            if (style != null && style.equals("SquareColumnResource")) {
                lp = new LinearLayout.LayoutParams(iconWidth2, iconWidth2);
                dynamicImageTextBrief.setMaxLines(2);
            } else {
                lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                dynamicImageTextBrief.setMaxLines(3);
            }
            // Both branches set size and line count, so a reused holder never keeps the previous
            // item's style.
            iconRl.setLayoutParams(lp);

            // 添加小图标
            DynamicViewUtils.bindTagIcon(resourceDetailBean.getGetWay(), iconCorner);
            // 加载图片
            ImageLoader.getInstance().displayImage(resourceDetailBean.getCover(), dynamicIcon);
            // 填充文字
            if (CommonUtils.isValid(resourceDetailBean.getTitle())) {
                // Visibility is set in both branches because a reused holder may still be hidden
                // from an earlier item that had no title or brief.
                dynamicImageTextTitle.setText(resourceDetailBean.getTitle());
                dynamicImageTextTitle.setVisibility(View.VISIBLE);
            } else {
                dynamicImageTextTitle.setVisibility(View.GONE);
            }
            if (CommonUtils.isValid(resourceDetailBean.getBrief())) {
                dynamicImageTextBrief.setText(resourceDetailBean.getBrief());
                dynamicImageTextBrief.setVisibility(View.VISIBLE);
            } else {
                dynamicImageTextBrief.setVisibility(View.GONE);
            }
            // The listener gets this holder, the bean and the row's adapter position.
            itemView.setOnClickListener(new ImageTextItemClickListener(this, resourceDetailBean, position));
        }

    }

}
