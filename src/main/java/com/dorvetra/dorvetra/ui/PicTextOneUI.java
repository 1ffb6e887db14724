/*
 * Builds a compact picture-and-text card for one TagIListEntity. createView inflates
 * index_pt_layout_one, gives it a background from ViewUtils and a click listener holding this
 * object, and binds the image, title and brief through the nested ViewHolder, which it also stores
 * as the view's tag. Every size is a fixed pixel value multiplied by scale.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

public class PicTextOneUI {

    private ViewHolder holder;
    /**
     * Static, so every constructor call overwrites the single value shared by all instances.
     */
    private static float scale;
    Activity activity;
    IndexBean.ResultEntity.TagIListEntity entity;

    public PicTextOneUI(Activity activity, float scale,IndexBean.ResultEntity.TagIListEntity entity) {
        this.activity = activity;
        this.scale = scale;
        this.entity = entity;
    }

    public View createView() {
        //从布局文件获取布局View
        View childView = activity.getLayoutInflater().inflate(R.layout.index_pt_layout_one, null);
        childView.setBackground(ViewUtils.createBackground(activity, scale));
        childView.setOnClickListener(new PicTextOneClickListener(this));
        holder = new ViewHolder(childView, entity);
        childView.setTag(holder);

        // The card's height is fixed at (int)(300*scale) px, for example 150 px at scale 0.5, so
        // it does not grow with its text.
        childView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (300 * scale)));
        ((ViewGroup.MarginLayoutParams) holder.mIvPt.getLayoutParams()).width = (int) (400 * scale);
        ((ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams()).leftMargin = (int) (40 * scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvContent.getLayoutParams()).topMargin = (int) (30 * scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvContent.getLayoutParams()).rightMargin = (int) (40 * scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams()).rightMargin = (int) (40 * scale);
        // These sizes keep their fraction, unlike the int-cast sizes in PicTextFourUI, so at scale
        // 0.33 the text is 13.2 px.
        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40 * scale));
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40 * scale));
        holder.mTvContent.setLineSpacing((20 * scale),1);
        ViewUtils.styleTitle(holder.mTvTitle);
        return childView;
    }

    /**
     * A plain holder, not a RecyclerView.ViewHolder. Its constructor binds the views before
     * bindEntity writes to them, so the view must contain all five ids.
     */
    public static class ViewHolder {

        @Bind(R.id.iv_pt)
        ImageView mIvPt;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.ll_pc_two)
        LinearLayout mLlPcTwo;
        @Bind(R.id.rl_pc_four)
        RelativeLayout mRlPcFour;

        ViewHolder(View view, IndexBean.ResultEntity.TagIListEntity entity) {
            ButterKnife.bind(this, view);
            bindEntity(entity);
        }

        /**
         * Shows only the image, title and brief. The image load is handed to the shared
         * ImageLoader instance, which fills mIvPt when the image is ready.
         */
        public void bindEntity(IndexBean.ResultEntity.TagIListEntity entity) {
            ImageLoader.getInstance().displayImage(entity.getImg(), mIvPt);
            mTvTitle.setText(entity.getITitle());
            mTvContent.setText(entity.getIBrief());
        }
    }
}
