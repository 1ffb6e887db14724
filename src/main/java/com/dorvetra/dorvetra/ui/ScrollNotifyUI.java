/*
 * Builds a scrolling announcement banner view for one IndexBean.ResultEntity. createView inflates
 * the layout and creates a ViewHolder, whose constructor binds the child views and fills them with
 * the entity's title, tag briefs, scroll direction, delay, click listener and icon. createView
 * then sizes the padding, height, icon, scroll-text position and title text size by multiplying
 * the dp constants by the density given to the constructor. The holder is kept both in the
 * viewHolder field and as the view's tag.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告栏的 ui
 */
public class ScrollNotifyUI{

    /**
     * Sizes are given in dp and turned into pixels by multiplying by density, e.g. a height of 120
     * dp at density 3.0 becomes 360 px.
     */
    static final int BANNER_HEIGHT_DP = 120;//dp
    static final int PADDING_DP = 40;//dp
    static final int ICON_SIZE_DP = 40;//dp
    static final int TITLE_TEXT_SIZE_DP = 40;//dp
    static final int SCROLL_MARGIN_DP = 40;//dp
    static final int TITLE_MARGIN_DP = 40;//dp

    private Activity activity;
    private IndexBean.ResultEntity resultEntity;
    private float density;

    public ScrollNotifyUI(Activity activity,float density, IndexBean.ResultEntity resultEntity) {
        this.activity = activity;
        this.density = density;
        this.resultEntity = resultEntity;
    }

    public View createView(){
        // Because the layout is inflated without a parent, the root gets no layout params from
        // XML, so they are set explicitly below.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_scroll_banner, null);
        // The holder binds and fills all data in its constructor, so the entity must already be
        // set.
        viewHolder = new ViewHolder(view, resultEntity);
        view.setTag(viewHolder);

        //设置样式
        view.setPadding((int) (PADDING_DP * density), 0, (int) (PADDING_DP * density), 0);
        // The banner fills the parent's width and uses a fixed pixel height.
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (BANNER_HEIGHT_DP* density)));

        ViewGroup.LayoutParams params = viewHolder.mIvIcon.getLayoutParams();
        params.height = (int) (ICON_SIZE_DP * density);
        params.width = (int) (ICON_SIZE_DP * density);

        // This resolves the same id as viewHolder.mScollTextView, so it is the same view.
        ScollTextView scollTextView = (ScollTextView) view.findViewById(R.id.scollTextView);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the scroll text to the right of the title keeps the two from overlapping inside
        // the RelativeLayout.
        l.addRule(RelativeLayout.RIGHT_OF,R.id.tv_title);
        l.leftMargin = (int) (SCROLL_MARGIN_DP*density);
        scollTextView.setLayoutParams(l);

        // The size is passed in pixels, e.g. 40 × density 2.0 gives 80 px.
        viewHolder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE_DP *density);
        ((ViewGroup.MarginLayoutParams)viewHolder.mTvTitle.getLayoutParams()).leftMargin = (int) (15.0F*density);

        return view;
    }
    /**
     * This is null until createView runs, and each call replaces it with the newest holder.
     */
    ViewHolder viewHolder;

     public static class ViewHolder{
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.scollTextView)
        ScollTextView mScollTextView;
        @Bind(R.id.scrollview)
        RelativeLayout mScrollview;
        @Bind(R.id.iv_icon_broadcast)
        ImageView mIvIcon;

        ViewHolder(View view, IndexBean.ResultEntity resultEntity){
            // Binding must come before bindData, because bindData dereferences the bound fields.
            ButterKnife.bind(this,view);
            bindData(resultEntity);
        }
        public void bindData(IndexBean.ResultEntity resultEntity){
            mTvTitle.setText(resultEntity.getTitle());

            List<String> mList = new ArrayList<>();
            List<IndexBean.ResultEntity.TagIListEntity> tagIList = resultEntity.getTagIList();
            // The tag list must be non-null, or the loop throws; an empty list gives the scroll
            // view no items.
            for(IndexBean.ResultEntity.TagIListEntity tag : tagIList){
                mList.add(tag.getIBrief());
            }
            int direction = 0;
            // rollType 1 maps to direction 0, rollType 2 to direction 2, anything else to 0
            if(resultEntity.getRollType() == 1){
                direction = 0;
            }else if(resultEntity.getRollType() == 2){
                direction = 2;
            }
            // delay in seconds, taken from the roll frequency
            int delayFrequency = 2;
            if(resultEntity.getRollFrequency() != 2){
                delayFrequency = resultEntity.getRollFrequency();
            }

            mScollTextView.setDirection(direction);
            // The value is converted to milliseconds, e.g. a rollFrequency of 5 gives 5000 ms.
            mScollTextView.setDelayTime(delayFrequency*1000);
            // The listener receives this holder and the entity, so clicks can be traced back to
            // the banner's data.
            mScollTextView.setOnItemClickListener(new BannerItemClickListener(this, resultEntity));
            mScollTextView.setData(mList);

            // The icon URL is loaded into mIvIcon by the shared ImageLoader instance, which
            // displays it asynchronously.
            ImageLoader.getInstance().displayImage(resultEntity.getIcon(),mIvIcon);
        }
    }
}
