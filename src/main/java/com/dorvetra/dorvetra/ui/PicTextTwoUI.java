/*
 * Builds one index-list item for a TagIListEntity in the second picture-and-text style. The
 * constructor stores activity, scale and entity, and createView inflates indexb_pt_two and creates
 * a ViewHolder that binds and fills the views. createView then applies sizes computed as base
 * pixel values times scale. It fixes the image and its container at 400 by 300 units and hides the
 * resource row and the spacer. The holder is kept in a field and as the view's tag, and the click
 * listener receives this object.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
import com.dorvetra.common.DateUtils;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

//图文二的UI布局
public class PicTextTwoUI {

    /**
     * Static, so the value set by the most recent constructor applies to every instance's later
     * createView call.
     */
    private static float scale;
    IndexBean.ResultEntity.TagIListEntity entity;
    Activity activity;
    private ViewHolder holder;


    public PicTextTwoUI(Activity activity, float scale, IndexBean.ResultEntity.TagIListEntity entity) {//构造方法
        this.activity = activity;
        this.scale = scale;
        this.entity = entity;
    }

    /**
     * Differs from the third style in where the background goes, in using a wrap-content height
     * with a top margin, and in truncating text sizes to whole pixels.
     */
    public View createView() {//创建视图并按比例设置布局
        // A null parent means the layout's root params are ignored; the params set at the end of
        // this step replace them.
        View view = activity.getLayoutInflater().inflate(R.layout.indexb_pt_two,
                null);


        view.setOnClickListener(new PicTextTwoClickListener(this));

        // The holder must be created first, because the background and every later adjustment go
        // through its bound fields.
        holder = new ViewHolder(view, entity);
        view.setTag(holder);
        // The background goes on the inner mRlPcTwo container, not on the inflated root as in
        // PicTextThreeUI.
        holder.mRlPcTwo.setBackground(ViewUtils.createBackground(activity, scale));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Spacing above each item is 40 units: a scale of 0.5 gives a 20 px top margin.
        layoutParams.topMargin = (int) (40 * scale);
        view.setLayoutParams(layoutParams);


        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams
                ();
        layoutParams3.leftMargin = (int) (40 * scale);

        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) holder.mIvClicknumbericon
                .getLayoutParams();
        layoutParams4.height = (int) (28 * scale);
        layoutParams4.width = (int) (30 * scale);


        ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams) holder.mIvClicknumber
                .getLayoutParams();
        layoutParams5.leftMargin = (int) (10 * scale);

        ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams) holder.mRlClickNumber
                .getLayoutParams();
        layoutParams6.bottomMargin = (int) (30 * scale);

        ViewGroup.MarginLayoutParams layoutParams8 = (ViewGroup.MarginLayoutParams) holder.mLlNamepositon
                .getLayoutParams();
        layoutParams8.topMargin = (int) (30 * scale);


        ViewGroup.MarginLayoutParams layoutParams10 = (ViewGroup.MarginLayoutParams) holder.mTvContent
                .getLayoutParams();
        layoutParams10.topMargin = (int) (30 * scale);
        layoutParams10.rightMargin = (int) (40 * scale);


        // The casts assume these children sit in parents whose layout params extend
        // MarginLayoutParams, and throw ClassCastException otherwise.
        ViewGroup.MarginLayoutParams layoutParams11 = (ViewGroup.MarginLayoutParams) holder.mRlResource
                .getLayoutParams();
        layoutParams11.height = (int) (44 * scale);
        layoutParams11.topMargin = (int) (40 * scale);

        ViewGroup.MarginLayoutParams layoutParams12 = (ViewGroup.MarginLayoutParams) holder.mIvLineSplit
                .getLayoutParams();
        layoutParams12.height = (int) (36 * scale);

        ViewGroup.MarginLayoutParams layoutParams13 = (ViewGroup.MarginLayoutParams) holder.mSePaceBelow
                .getLayoutParams();
        layoutParams13.height = (int) (20 * scale);
        layoutParams13.topMargin = (int) (40 * scale);

        ViewGroup.MarginLayoutParams layoutParams14 = (ViewGroup.MarginLayoutParams) holder.mTvTitle
                .getLayoutParams();
        layoutParams14.topMargin = (int) (30 * scale);
        layoutParams14.rightMargin = (int) (40 * scale);


        // Each size is truncated to an int before use: a scale of 0.9 gives 36 × 0.9 = 32.4, so 32
        // px, whereas PicTextThreeUI passes the unrounded float.
        holder.mTvResourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36*scale));
        holder.mTvAlbumType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36*scale));
        holder.mTvExtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36*scale));

        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(40*scale));
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(40*scale));
        // Runs after the title's text size is set; the single-line limit is added near the end of
        // createView.
        ViewUtils.styleTitle(holder.mTvTitle);
        holder.mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30*scale));
        holder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30*scale));
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(40*scale));
        holder.mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(40*scale));




        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) holder.mIvPt.getLayoutParams
                ();

        // Both are forced visible, so whatever visibility the layout gives them is overridden.
        holder.mTvDate.setVisibility(View.VISIBLE);
        holder.mLlNamepositon.setVisibility(View.VISIBLE);

        // Image and container both get 300 units of height, so they stay equal: a scale of 1 gives
        // a 400×300 px image in a 300 px tall container.
        layoutParams2.width = (int) (400 * scale);
        layoutParams2.height = (int) (300 * scale);

        ViewGroup.MarginLayoutParams layoutParams9 = (ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams
                ();
        layoutParams9.height = (int) (300 * scale);

        holder.mTvResourceName.setText("父母课堂");


        // GONE removes the row and the spacer from layout, so the heights, margins, text sizes and
        // label configured for them above take no space while hidden.
        holder.mRlResource.setVisibility(View.GONE);
        holder.mSePaceBelow.setVisibility(View.GONE);



        ViewGroup.MarginLayoutParams layoutParams7 = (ViewGroup.MarginLayoutParams) holder.mTvPosition
                .getLayoutParams();
        layoutParams7.leftMargin = (int) (28 * scale);

        // The content is fixed at exactly one line, and the title is limited to at most one line.
        holder.mTvContent.setLines(1);
        holder.mTvTitle.setMaxLines(1);

        return view;

    }


    /**
     * Holds the views of one item. Its fields are filled by the generated binder, and bindData
     * writes text and images into them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private String link;
        @Bind(R.id.iv_pt)
        ImageView mIvPt;//图片
        @Bind(R.id.tv_title)
        TextView mTvTitle;//标题

        @Bind(R.id.tv_name)
        TextView mTvName;//作者名字
        @Bind(R.id.tv_position)
        TextView mTvPosition;//作者职位
        @Bind(R.id.ll_namepositon)
        LinearLayout mLlNamepositon;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.iv_clicknumbericon)
        ImageView mIvClicknumbericon;
        @Bind(R.id.iv_clicknumber)
        TextView mIvClicknumber;//点击数
        @Bind(R.id.rlc_pc_two)
        RelativeLayout mRlcpcTwo;
        @Bind(R.id.tv_date)
        TextView mTvDate;//日期
        @Bind(R.id.rl_clicknumber)
        RelativeLayout mRlClickNumber;
        /**
         * Declared RelativeLayout here, so the binder's cast requires that type at ll_pc_two in
         * this layout.
         */
        @Bind(R.id.ll_pc_two)
        RelativeLayout mLlPcTwo;
        @Bind(R.id.rl_pc_two)
        RelativeLayout mRlPcTwo;
        @Bind(R.id.tv_resource_name)
        TextView mTvResourceName;
        @Bind(R.id.iv_line_split)
        ImageView mIvLineSplit;
        @Bind(R.id.tv_album_type)
        TextView mTvAlbumType;
        @Bind(R.id.tv_ext_name)
        TextView mTvExtName;
        @Bind(R.id.rl_resource)
        RelativeLayout mRlResource;
        @Bind(R.id.se_pace_below)
        TextView mSePaceBelow;


        ViewHolder(View itemView, IndexBean.ResultEntity.TagIListEntity entity) {

            super(itemView);

            // Must come before bindData, because the fields it writes stay null until this binding
            // fills them.
            ButterKnife.bind(this, itemView);

            bindData(entity);

        }

        /**
         * Loads only the main image from a URL; the click icon always gets the same drawable, and
         * the entity's icon is not read here.
         */
        public void bindData(IndexBean.ResultEntity.TagIListEntity entity) {//设置数据Bean

            this.link = entity.getLink();
            ImageLoader.getInstance().displayImage(entity.getImg(), mIvPt);
            mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);


            mTvTitle.setText(entity.getITitle());
            mTvName.setText(entity.getAuthor());
            // Appending "" selects the String overload of setText, so the count shows as text and
            // is never looked up as a resource id.
            mIvClicknumber.setText(entity.getClickNum() + "");
            mTvContent.setText(entity.getIBrief());

            // A null time fails the second test, and an empty one fails the first, and in both
            // cases the date keeps its earlier text. A non-numeric string makes parseLong throw
            // NumberFormatException.
            if (!"".equals(entity.getUpdateTime()) && entity.getUpdateTime() != null) {
                String data = DateUtils.formatTime(Long.parseLong(entity.getUpdateTime()));
                mTvDate.setText(data);
            }
            mTvPosition.setText(entity.getAuthorRank());


        }
    }
}
