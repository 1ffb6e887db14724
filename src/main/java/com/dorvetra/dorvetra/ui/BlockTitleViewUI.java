/*
 * Builds the title bar of a home-page block from a ResultEntity: an icon, a title text and a
 * right-hand button showing either a more arrow or a change icon. createView inflates the layout
 * and lets a ViewHolder bind and render the entity. It then sizes margins, spaces and the font by
 * the scale factor, and keeps the holder as the view's tag. render picks the visible parts from
 * the entity's type and title, and setupMoreButton chooses the button's icon, size and click
 * listener from the moreFlag text.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.support.v4.widget.Space;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 处理首页title区域(标题、标题左侧图标、右侧更多、等部分)
 */
public class BlockTitleViewUI {
    private Activity activity;
    private IndexBean.ResultEntity entity;
    private ViewHolder viewHolder;
    private float scale;

    public BlockTitleViewUI(Activity activity, float scale, IndexBean.ResultEntity entity) {
        this.activity = activity;
        this.scale = scale;
        this.entity = entity;
    }

    public View createView() {
        View view = null;
        // A null entity yields a null view, so callers must check the result.
        if (entity != null) {
            view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.index_title_layout, null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The holder renders before the sizing below, so those values win over render's. For a
            // titled entity, the title's left margin of 10 from setupMoreButton becomes
            // (int)(10*scale).
            viewHolder = new ViewHolder(view, scale, entity);
            view.setTag(viewHolder);

            ((ViewGroup.MarginLayoutParams) viewHolder.mIvMore.getLayoutParams()).rightMargin = (int) (40 * scale);
            ((ViewGroup.MarginLayoutParams) viewHolder.mTvTilte.getLayoutParams()).leftMargin = (int) (10 * scale);
            ((ViewGroup.MarginLayoutParams) viewHolder.mSePaceAbove.getLayoutParams()).height = (int) (40 * scale);
            ((ViewGroup.MarginLayoutParams) viewHolder.mSePaceBelow.getLayoutParams()).height = (int) (40 * scale);
            // The title icon is a square 44*scale wide, 40*scale from the left; at scale 0.5 that
            // is 22 px with a 20 px margin.
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) viewHolder.mIvTilte.getLayoutParams());
            params.height = (int) (44 * scale);
            params.width = (int) (44 * scale);
            params.leftMargin = (int) (40 * scale);
            // COMPLEX_UNIT_PX treats the number as raw pixels, so the font follows the same scale
            // as the layout sizes and not the user's text size setting.
            viewHolder.mTvTilte.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
            ViewUtils.applyTextStyle(viewHolder.mTvTilte);
            ViewGroup.MarginLayoutParams moreparams = ((ViewGroup.MarginLayoutParams) viewHolder.mRlmore.getLayoutParams());
            // The more tap area is a 124*scale square, larger than either icon placed inside it.
            moreparams.height = (int) (124 * scale);
            moreparams.width = (int) (124 * scale);
        }
        return view;
    }

    public static class ViewHolder {
        /**
         * 首页 Item 中更多moreFlag字段，原title部分，title左侧图标显示，title,更多,marginTop, marginBottom控件
         */
        @Bind(R.id.index_title)
        RelativeLayout mLlindexTitle;
        @Bind(R.id.se_pace_above)
        Space mSePaceAbove;
        @Bind(R.id.iv_tilte)
        ImageView mIvTilte;
        @Bind(R.id.tv_tilte)
        TextView mTvTilte;
        @Bind(R.id.iv_more)
        ImageView mIvMore;
        @Bind(R.id.se_pace_below)
        Space mSePaceBelow;
        @Bind(R.id.rl_title)
        RelativeLayout mRlTitle;
        @Bind(R.id.rl_more)
        RelativeLayout mRlmore;
        float scale;
        View rootView;

        ViewHolder(View root, float scale, IndexBean.ResultEntity entity) {
            ButterKnife.bind(this, root);
            this.scale = scale;
            // Binding and storing scale must come first, since render and setupMoreButton read the
            // bound views and scale.
            render(entity);
        }

        public void render(IndexBean.ResultEntity entity) {
            // Type 10 shows the title row and upper space without setting text or the more button;
            // type 3 hides only the outer title view and leaves the rest as they were.
            if (entity.getType() == 10) {
                mLlindexTitle.setVisibility(View.GONE);
                mRlTitle.setVisibility(View.VISIBLE);
                mSePaceAbove.setVisibility(View.VISIBLE);
            } else if (entity.getType() == 3) {
                mLlindexTitle.setVisibility(View.GONE);
            } else if (entity.getTitle() == null || "".equals(entity.getTitle())) {
                mLlindexTitle.setVisibility(View.VISIBLE);
                mRlTitle.setVisibility(View.GONE);
                mSePaceAbove.setVisibility(View.GONE);
                mRlmore.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
            } else {
                mTvTilte.setText(entity.getTitle());
                mLlindexTitle.setVisibility(View.VISIBLE);
                mRlTitle.setVisibility(View.VISIBLE);
                mSePaceAbove.setVisibility(View.VISIBLE);
                setupMoreButton(entity);
            }
            // The icon is requested in every branch, even when its row is hidden.
            ImageLoader.getInstance().displayImage(entity.getIcon(), mIvTilte);
        }

        private void setupMoreButton(final IndexBean.ResultEntity entity) {
            // A null moreFlag hides the button. Otherwise the text is parsed, and values other
            // than 1 or 2 leave the icon, size and listener unchanged while the button stays
            // visible.
            if (entity.getMoreFlag() == null) {
                mRlmore.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
            } else {
                mRlmore.setVisibility(View.VISIBLE);
                mIvMore.setVisibility(View.VISIBLE);
                /**
                 * 首页 Item 中更多moreFlag显示隐藏 1 更多 2 换一换
                 */
                switch (parseMoreFlag(entity.getMoreFlag())) {
                    case 1:
                        // 更多
                        mIvMore.setImageResource(R.drawable.icon_more1x);
                        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) mIvMore.getLayoutParams());
                        params.height = (int) (44 * scale);
                        params.width = (int) (60 * scale);

                        mRlmore.setOnClickListener(new MoreClickListener(this, entity));
                        break;
                    case 2:
                        // 换一换
                        mIvMore.setImageResource(R.drawable.icon_change);
                        ViewGroup.MarginLayoutParams params2 = ((ViewGroup.MarginLayoutParams) mIvMore.getLayoutParams());
                        // The change icon is a 70*scale square, against 60 by 44 for the more
                        // arrow in case 1.
                        params2.height = (int) (70 * scale);
                        params2.width = (int) (70 * scale);

                        mRlmore.setOnClickListener(new ChangeClickListener(this, entity));
                        break;
                }
            }
            // Replaces the title's layout parameters outright: height 50*scale, width from
            // content, centered vertically and placed right of the icon.
            RelativeLayout.LayoutParams tparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * scale));
            tparam.addRule(RelativeLayout.CENTER_VERTICAL);
            tparam.addRule(RelativeLayout.RIGHT_OF, mIvTilte.getId());
            tparam.leftMargin = 10;
            mTvTilte.setLayoutParams(tparam);
        }

        /**
         * Turns the flag text into a number, mapping anything unparsable to 0: "2" gives 2, while
         * "abc" and " 1" give 0 because parseInt does not trim.
         */
        private static int parseMoreFlag(String flag) {
            try {
                return Integer.parseInt(flag);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }
}
