/*
 * Shows a content module's resources as a grid of cover-over-title cells: two columns for the
 * ResourceTwo style and three for any other. createLayoutHelper picks the column count and side
 * padding, and createItemViewHolder inflates each cell. The holder's bind sizes the cover box and
 * title width to the same style, then adds the tag icon, title, cover and click handler. Both
 * methods test style with the same condition, so column count and cell size agree for a given
 * style.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

/**
 * 两列或三列网格底层列表adapter
 */
public class NormalBottomListAdapter extends BaseBottomListAdapter {

    public NormalBottomListAdapter(Context context, DynamicBean.ContentBean contentBean) {
        super(context, contentBean);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        //根据类型返回不同模式的布局
        if (style != null && style.equals("ResourceTwo")) {
            // The pixel dimension is rounded to the nearest whole pixel, e.g. 16.5 becomes 17; two
            // columns use dp_13 side padding and the three-column path uses dp_11.
            int small = (int) (context.getResources().getDimension(R.dimen.dp_13) + 0.5f);
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            // With auto-expand off, a short last row keeps its cells at column width instead of
            // stretching them. For example, five items in three columns leave a second row of two
            // normal-width cells.
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setPadding(small, 0, small, 0);
            return gridLayoutHelper;
        }
        // Any style other than ResourceTwo, including null, falls through to three columns.
        int small = (int) (context.getResources().getDimension(R.dimen.dp_11) + 0.5f);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setPadding(small, 0, small, 0);
        return gridLayoutHelper;
    }

    @Override
    public BaseBottomListAdapter.BottomViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NormalBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_normal_item, parent, false));
    }

    class NormalBottomViewHolder extends BottomViewHolder {

        @BindView(R.id.dynamic_icon)
        public SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.dynamic_text)
        TextView dynamicText;
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;
        @BindView(R.id.dynamic_ll)
        LinearLayout dynamicLl;
        @BindView(R.id.icon_corner)
        ImageView iconCorner;

        private NormalBottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final ResourceDetailBean resourceDetailBean, final int position) {

            // Sizes are recomputed on each bind from dimension resources, rounded to the nearest
            // pixel. The later topMargin cast needs dynamicText's layout params to be
            // MarginLayoutParams, or it throws ClassCastException.
            final int mediumPadding = (int) (context.getResources().getDimension(R.dimen.dp_7) + 0.5f);
            final int margin = (int) (context.getResources().getDimension(R.dimen.dp_9) + 0.5f);
            final int verticalMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
            final int width = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
            final int iconHeight = (int) (context.getResources().getDimension(R.dimen.dp_120) + 0.5f);
            final int iconWidth = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);
            // 根据类型生成不同样式的item
            if (style != null && style.equals("ResourceTwo")) {
                // ResourceTwo cells get the rectangular iconWidth by iconHeight cover with
                // mediumPadding at the sides; the other branch uses a square cover of width on
                // both sides with margin padding.
                iconRl.getLayoutParams().width = iconWidth;
                iconRl.getLayoutParams().height = iconHeight;
                dynamicLl.setPadding(mediumPadding, verticalMargin, mediumPadding, verticalMargin);

                // Each branch sets every size it touches, so a holder reused from the other style
                // is fully reset; the title width follows the cover width.
                dynamicText.getLayoutParams().width = iconWidth;
            } else {
                iconRl.getLayoutParams().width = width;
                iconRl.getLayoutParams().height = width;
                dynamicLl.setPadding(margin, verticalMargin, margin, verticalMargin);

                dynamicText.getLayoutParams().width = width;
            }
            // 添加小图标
            DynamicViewUtils.bindTagIcon(resourceDetailBean.getGetWay(), iconCorner);
            // 间距
            ((ViewGroup.MarginLayoutParams) dynamicText.getLayoutParams()).topMargin = verticalMargin;
            // 文字

            dynamicText.setText(resourceDetailBean.getTitle());

            //图片
            String imageUrl = resourceDetailBean.getCover();
            // ImageLoader fetches the cover URL into dynamicIcon in the background, replacing
            // whatever a reused holder showed.
            ImageLoader.getInstance().displayImage(imageUrl, dynamicIcon);
            // The click handler gets this holder, the bean and the row's adapter position.
            itemView.setOnClickListener(new NormalItemClickListener(this, resourceDetailBean, position));
        }

    }

}
