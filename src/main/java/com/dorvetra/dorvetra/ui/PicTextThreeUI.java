/*
 * Builds one index-list item for a TagIListEntity in the third picture-and-text style. The
 * constructor stores activity, scale and entity, and createView reads all three. createView
 * inflates index_pt_layout_three and builds a ViewHolder that binds and fills the views. It then
 * resizes margins, widths and text sizes by multiplying base pixel values by scale. The holder is
 * kept both in a field and as the view's tag, and the click listener receives this object.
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

//图文三的UI布局
public class PicTextThreeUI {

    /**
     * Static, so every instance shares one value: each constructor call overwrites it, and
     * createView uses whatever was stored last.
     */
    private static float scale;
    IndexBean.ResultEntity.TagIListEntity entity;
    Activity activity;
    private ViewHolder holder;


    public PicTextThreeUI(Activity activity, float scale, IndexBean.ResultEntity.TagIListEntity entity) {//构造方法
        this.activity = activity;
        this.scale = scale;
        this.entity = entity;
    }

    public View createView() {//创建视图并按比例设置布局
        // Inflated with a null parent, so the layout's own root layout params are not applied; the
        // explicit params set below replace them.
        View view = activity.getLayoutInflater().inflate(R.layout.index_pt_layout_three,
                null);

        view.setBackground(ViewUtils.createBackground(activity,scale));


        view.setOnClickListener(new PicTextThreeClickListener(this));

        // The holder must exist before the resizing below, because every adjusted view is reached
        // through its bound fields.
        holder = new ViewHolder(view, entity);
        view.setTag(holder);


        // Row height is 300 base units times scale, truncated: a scale of 0.5 gives 150 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT
                , (int) (300 * scale));
        view.setLayoutParams(layoutParams);


        // The casts assume each child's layout params extend MarginLayoutParams and throw
        // ClassCastException otherwise. The view is not laid out yet, so these in-place edits take
        // effect at the first measure.
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) holder.mIvPt.getLayoutParams();
        layoutParams2.width = (int) (400 * scale);


        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams();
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
        layoutParams6.topMargin = (int) (30 * scale);

        ViewGroup.MarginLayoutParams layoutParams8 = (ViewGroup.MarginLayoutParams) holder.mLlNamepositon
                .getLayoutParams();
        layoutParams8.topMargin = (int) (30 * scale);


        ViewGroup.MarginLayoutParams layoutParams10 = (ViewGroup.MarginLayoutParams) holder.mTvContent
                .getLayoutParams();
        layoutParams10.topMargin = (int) (30 * scale);
        layoutParams10.rightMargin = (int) (40 * scale);


        ViewGroup.MarginLayoutParams layoutParams9 = (ViewGroup.MarginLayoutParams) holder.mTvTitle
                .getLayoutParams();
        layoutParams9.rightMargin = (int) (40 * scale);


        // Sizes are given in raw pixels and passed as floats without truncation: a scale of 0.75
        // makes the title 30.0 px.
        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        holder.mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        holder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        holder.mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        ViewGroup.MarginLayoutParams layoutParams11 = (ViewGroup.MarginLayoutParams) holder.mTvPosition
                .getLayoutParams();
        layoutParams11.leftMargin = (int) (28 * scale);
        holder.mTvContent.setLines(1);
        // A GONE view takes no space, so the top margin set on this row above has no visible
        // effect while it stays hidden.
        holder.mRlClickNumber.setVisibility(View.GONE);



        // Adds 20 times scale pixels between lines with multiplier 1, which matters only if the
        // content ever exceeds the single line set above.
        holder.mTvContent.setLineSpacing(20 * scale, 1);

        ViewUtils.styleTitle(holder.mTvTitle);
        return view;
    }


    /**
     * Holds the views of one item. Its fields are filled by the generated binder and written by
     * bindData.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copied from the entity on every bindData call.
         */
        private String link;

        @Bind(R.id.iv_pt)
        ImageView mIvPt;//图片
        @Bind(R.id.tv_title)
        TextView mTvTitle;//标题
        @Bind(R.id.tv_name)
        TextView mTvName;//作者名字
        @Bind(R.id.tv_position)
        TextView mTvPosition;//作者职位
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.iv_clicknumbericon)
        ImageView mIvClicknumbericon;
        @Bind(R.id.iv_clicknumber)
        TextView mIvClicknumber;//点击数
        @Bind(R.id.ll_pc_two)
        LinearLayout mLlPcTwo;
        @Bind(R.id.rl_pc_two)
        RelativeLayout mRlPcTwo;
        @Bind(R.id.tv_date)
        TextView mTvDate;//日期
        @Bind(R.id.rl_clicknumber)
        RelativeLayout mRlClickNumber;
        @Bind(R.id.ll_namepositon)
        LinearLayout mLlNamepositon;


        ViewHolder(View itemView, IndexBean.ResultEntity.TagIListEntity entity) {

            super(itemView);

            // Binding has to come first, because the fields bindData writes to are null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);

            bindData(entity);

        }

        /**
         * Overwrites every text and image from the entity, except the date, which keeps its
         * previous text when updateTime is null or empty.
         */
        public void bindData(IndexBean.ResultEntity.TagIListEntity entity) {//设置数据Bean

            this.link = entity.getLink();
            ImageLoader.getInstance().displayImage(entity.getImg(), mIvPt);
            // The icon URL load is started here, and then a fixed drawable is assigned to the same
            // ImageView a few lines below.
            ImageLoader.getInstance().displayImage(entity.getIcon(), mIvClicknumbericon);
            mTvTitle.setText(entity.getITitle());
            mTvName.setText(entity.getAuthor());
            // Appending "" forces the String overload of setText, so a numeric count such as 42
            // shows as "42" and is never treated as a resource id.
            mIvClicknumber.setText(entity.getClickNum()+"");
            mTvContent.setText(entity.getIBrief());
            mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);

            // "".equals(null) is false, so a null time passes the first test and is rejected by
            // the second. A non-numeric value such as "abc" makes Long.parseLong throw
            // NumberFormatException, which is not caught here.
            if (!"".equals(entity.getUpdateTime()) && entity.getUpdateTime() != null) {
                String data = DateUtils.formatTime(Long.parseLong(entity.getUpdateTime()));
                mTvDate.setText(data);
            }
            mTvPosition.setText(entity.getAuthorRank());
        }
    }
}
