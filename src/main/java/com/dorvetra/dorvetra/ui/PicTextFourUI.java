/*
 * Builds one index-page card from a TagIListEntity. createView inflates the indexb_pt_two layout,
 * attaches a click listener that receives this object, and creates a PicTextTwoUI.ViewHolder from
 * the view and the entity, storing it as the view's tag. It then scales margins, heights and text
 * sizes by multiplying fixed pixel values by scale, sets a fixed resource label, and hides the
 * resource row, the spacer below it and the name/position line. The nested ViewHolder is a
 * separate holder that binds entity fields to its own annotated views, and createView does not use
 * it.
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

public class PicTextFourUI {

    /**
     * scale is static, so each constructor call overwrites the one value shared by every instance,
     * and later createView calls read whatever was set last.
     */
    private static float scale;
    Activity activity;
    IndexBean.ResultEntity.TagIListEntity entity;
    /**
     * Set only by createView, so it stays null until then.
     */
    private PicTextTwoUI.ViewHolder holder;


    /**
     * Only stores its arguments; no view exists until createView is called.
     */
    public PicTextFourUI(Activity activity, float scale, IndexBean.ResultEntity.TagIListEntity entity){
        this.activity = activity;
        this.scale = scale ;
        this.entity = entity;
    }

    public View createView(){
        //从布局文件获取布局View
        View childView = activity.getLayoutInflater().inflate(R.layout.indexb_pt_two,null);
        childView.setOnClickListener(new PicTextFourClickListener(this));
        //复用 PicTextTwoUI 的 ViewHolder
        holder = new PicTextTwoUI.ViewHolder(childView,entity);
        // Tagging the view with the holder lets code that has only the view get the holder back
        // through getTag.
        childView.setTag(holder);
        holder.mRlPcTwo.setBackground(ViewUtils.createBackground(activity ,scale));
        // Inflating with a null parent gives the root no layout params, so new ones are set here.
        // With scale 0.5 the top margin is (int)(40*0.5) = 20 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int)(40*scale);
        childView.setLayoutParams(layoutParams);
        ((ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams()).height = (int) (300*scale);
        ((ViewGroup.MarginLayoutParams) holder.mIvClicknumbericon.getLayoutParams()).height = (int) (28*scale);
        ((ViewGroup.MarginLayoutParams) holder.mIvClicknumbericon.getLayoutParams()).width = (int) (30*scale);
        ((ViewGroup.MarginLayoutParams) holder.mIvClicknumber.getLayoutParams()).leftMargin = (int) (10*scale);
        ((ViewGroup.MarginLayoutParams) holder.mRlClickNumber.getLayoutParams()).bottomMargin = (int) (30*scale);
        ((ViewGroup.MarginLayoutParams) holder.mLlNamepositon.getLayoutParams()).topMargin = (int) (30*scale);
        ((ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams()).leftMargin = (int) (40*scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvContent.getLayoutParams()).topMargin = (int) (30*scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvContent.getLayoutParams()).rightMargin = (int) (40*scale);
        ((ViewGroup.MarginLayoutParams) holder.mRlResource.getLayoutParams()).height = (int) (44*scale);
        ((ViewGroup.MarginLayoutParams) holder.mRlResource.getLayoutParams()).topMargin = (int) (40*scale);
        ((ViewGroup.MarginLayoutParams) holder.mIvLineSplit.getLayoutParams()).height = (int) (36*scale);
        ((ViewGroup.MarginLayoutParams) holder.mSePaceBelow.getLayoutParams()).height = (int) (20*scale);
        ((ViewGroup.MarginLayoutParams) holder.mSePaceBelow.getLayoutParams()).topMargin = (int) (40*scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams()).topMargin = (int) (30*scale);
        ((ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams()).rightMargin = (int) (40*scale);
        // COMPLEX_UNIT_PX makes scale, not the device density, decide the size. The int cast drops
        // the fraction, so 36*0.8 = 28.8 becomes 28 px.
        holder.mTvResourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));
        holder.mTvAlbumType.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));
        holder.mTvExtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));
        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));
        ViewUtils.styleTitle(holder.mTvTitle);
        holder.mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        holder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));
        holder.mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));
        ((ViewGroup.MarginLayoutParams) holder.mIvPt.getLayoutParams()).width = (int) (400*scale);
        ((ViewGroup.MarginLayoutParams) holder.mIvPt.getLayoutParams()).height = (int) (300*scale);

        // The date is made visible whatever the layout's default visibility is.
        holder.mTvDate.setVisibility(View.VISIBLE);
        // This label is fixed text, not taken from the entity.
        holder.mTvResourceName.setText("父母课堂");
        //隐藏资源那一块儿
        ((ViewGroup.MarginLayoutParams) holder.mTvPosition.getLayoutParams()).leftMargin = (int) (28*scale);
        // GONE rather than INVISIBLE, so these three blocks take no space, and the sizes set above
        // for them have no visible effect while they are hidden.
        holder.mRlResource.setVisibility(View.GONE);
        holder.mSePaceBelow.setVisibility(View.GONE);
        holder.mLlNamepositon.setVisibility(View.GONE);
        // Adds 30*scale px between content lines with multiplier 1. Together with the two-line
        // cap, this bounds the content block's height, and the title is capped at one line.
        holder.mTvContent.setLineSpacing((30*scale),1);
        holder.mTvContent.setMaxLines(2);
        holder.mTvTitle.setMaxLines(1);
        return  childView;
    }
    /**
     * Extends RecyclerView.ViewHolder. Its constructor binds the views and then the data, so it
     * needs a view that contains every bound id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_pt)
        ImageView mIvPt;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_position)
        TextView mTvPosition;
        @Bind(R.id.ll_namepositon)
        LinearLayout mLlNamepositon;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.iv_clicknumbericon)
        ImageView mIvClicknumbericon;
        @Bind(R.id.iv_clicknumber)
        TextView mIvClicknumber;
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.rl_clicknumber)
        RelativeLayout mRlClickNumber;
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
        @Bind(R.id.rlc_pc_two)
        RelativeLayout mRlcpcTwo;
        /**
         * Filled from entity.getLink() in bindEntity.
         */
        private String link;

        /**
         * Java requires super(view) to come first. ButterKnife.bind then fills the fields, and
         * only after that can bindEntity write into them without hitting null views.
         */
        ViewHolder(View view,IndexBean.ResultEntity.TagIListEntity entity){
            super(view);
            ButterKnife.bind(this, view);
            bindEntity(entity);
        }

        /**
         * Can be called again to show another entity on the same views. A click count of 12 is
         * shown as "12".
         */
        public void bindEntity(IndexBean.ResultEntity.TagIListEntity entity) {
            link = entity.getLink();
            ImageLoader.getInstance().displayImage(entity.getImg(), mIvPt);
            mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);
            mTvTitle.setText(entity.getITitle());
            mTvName.setText(entity.getAuthor());
            mIvClicknumber.setText(entity.getClickNum() +"");
            mTvContent.setText(entity.getIBrief());
            // "".equals(null) is false, so a null updateTime also skips this block. In that case a
            // reused holder keeps the previous entity's date. The value is parsed as a long, so a
            // non-numeric string throws NumberFormatException.
            if (!"".equals(entity.getUpdateTime())&& entity.getUpdateTime() != null){
                String updateTime = DateUtils.formatTime(Long.parseLong(entity.getUpdateTime()));
                mTvDate.setText(updateTime);
            }

            mTvPosition.setText(entity.getAuthorRank());
        }
    }
}
