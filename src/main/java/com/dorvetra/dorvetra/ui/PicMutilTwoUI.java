/*
 * Builds a four-image tile group from onethree_mutil_layout: a LARGE_SIZE square, a LARGE_SIZE by
 * SMALL_SIZE image and two SMALL_SIZE squares, each scaled. createView inflates the layout and
 * creates the ViewHolder. The holder binds the views through ButterKnife, then bindResult attaches
 * click listeners and starts loading the first four tag images. createView stores the holder as
 * the view tag and only then resizes the views. A blank strip gets a fixed height when the entity
 * has no title.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.binder.ResultBinder;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * Des: 一大三小
 */
public class PicMutilTwoUI{
    public static final int LARGE_SIZE=484;
    public static final int SMALL_SIZE=226;
    private Activity activity;
    private float scale;
    private IndexBean.ResultEntity entity;
    private ViewHolder holder;

    public PicMutilTwoUI(Activity activity, float scale, IndexBean.ResultEntity entity) {
        this.activity = activity;
        // Scale comes from AppServices.getScale(activity) rather than the constructor argument;
        // every size below is multiplied by it.
        this.scale = AppServices.getScale(activity);
        this.entity = entity;
    }

    public View createView() {

        View convertView = activity.getLayoutInflater().inflate(R.layout.onethree_mutil_layout, null);

        // The holder must be built first because the steps below read its bound fields.
        holder = new ViewHolder(convertView,entity);
        convertView.setTag(holder);

        // A null or empty title gives the blank view full width and a height of 20 times scale,
        // e.g. 15 px at scale 0.75; with a title, its inflated params stay as they are.
        if (entity.getTitle() == null || "".equals(entity.getTitle())) {
            TextView mBlankview = holder.mBlankview;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (20 * scale));
            mBlankview.setLayoutParams(layoutParams);
        }

        // At scale 0.75 the first image is 363 x 363 px with a 30 px left margin (484 and 40
        // scaled).
        int width1 = (int) (LARGE_SIZE * scale);
        int height1 = (int) (LARGE_SIZE * scale);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width1, height1);
        lp.leftMargin = (int) (40 * scale);

        holder.mImageButton1.setLayoutParams(lp);

        // 484 by 226 scaled gives 363 x 169 px at scale 0.75, since 169.5 truncates to 169; the
        // left margin is 24 px.
        int width2 = (int) (LARGE_SIZE * scale);
        int height2 = (int) (SMALL_SIZE * scale);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width2, height2);
        lp2.leftMargin = (int) (32 * scale);

        holder.mImageButton2.setLayoutParams(lp2);

        // The third and fourth images are 169 px squares at scale 0.75, each with 24 px left and
        // top margins.
        int width3 = (int) (SMALL_SIZE * scale);
        int height3 = (int) (SMALL_SIZE * scale);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width3, height3);
        lp3.leftMargin = (int) (32 * scale);
        lp3.topMargin = (int) (32 * scale);

        holder.mImageButton3.setLayoutParams(lp3);


        int width4 = (int) (SMALL_SIZE * scale);
        int height4 = (int) (SMALL_SIZE * scale);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(width4, height4);
        lp4.leftMargin = (int) (32 * scale);
        lp4.topMargin = (int) (32 * scale);

        holder.mImageButton4.setLayoutParams(lp4);


        Space mSePaceBelow = holder.mSePaceBelow;
        ViewGroup.LayoutParams layoutParams1 = mSePaceBelow.getLayoutParams();
        // Edits the Space's current LayoutParams in place, setting its height to 40 times scale.
        layoutParams1.height = (int) (40 * scale);

        return convertView;
    }

    /**
     * Implements ResultBinder, so an entity can be bound again through bindResult; the constructor
     * calls it once, right after binding the views.
     */
    public static class ViewHolder implements ResultBinder {
        @Bind(R.id.blankview)
        TextView mBlankview;
        @Bind(R.id.imageButton1)
        ImageView mImageButton1;
        @Bind(R.id.imageButton2)
        ImageView mImageButton2;
        @Bind(R.id.imageButton3)
        ImageView mImageButton3;
        @Bind(R.id.imageButton4)
        ImageView mImageButton4;
        @Bind(R.id.onethree)
        RelativeLayout mOnethree;
        @Bind(R.id.se_pace_below)
        Space mSePaceBelow;

         ViewHolder(View view, IndexBean.ResultEntity entity) {
            ButterKnife.bind(this, view);
            bindResult(entity);
        }

         @Override
        public void bindResult(final IndexBean.ResultEntity entity) {

            mImageButton1.setOnClickListener(new PicMutilTwoImage1ClickListener(this, entity));
            mImageButton2.setOnClickListener(new PicMutilTwoImage2ClickListener(this, entity));
            mImageButton3.setOnClickListener(new PicMutilTwoImage3ClickListener(this, entity));
            mImageButton4.setOnClickListener(new PicMutilTwoImage4ClickListener(this,entity));

            ImageLoader.getInstance().displayImage(entity.getTagIList().get(0).getImg(), mImageButton1);
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(1).getImg(), mImageButton2);
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(2).getImg(), mImageButton3);
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(3).getImg(), mImageButton4);

        }
    }
}
