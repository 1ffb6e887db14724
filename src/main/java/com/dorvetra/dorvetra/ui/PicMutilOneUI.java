/*
 * Builds a three-image tile group from onetwo_mutil_layout: one square image of LARGE_SIZE and two
 * images LARGE_SIZE wide and SMALL_SIZE tall, all multiplied by a scale factor. createView
 * inflates the layout and creates a ViewHolder, which binds the views, loads the first three tag
 * images and attaches click listeners. It stores the holder as the view's tag and then applies the
 * sizes and margins.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * Des: 一大两小
 */
public class PicMutilOneUI {
    public static final int LARGE_SIZE = 484;
    public static final int SMALL_SIZE = 226;
    private Activity activity;
    private float scale;
    private IndexBean.ResultEntity entity;
    private ViewHolder holder;

    public PicMutilOneUI(Activity activity, float scale, IndexBean.ResultEntity entity) {
        this.activity = activity;
        // The scale argument is not kept; scale is taken from AppServices.getScale for the
        // activity.
        this.scale = AppServices.getScale(activity);
        this.entity = entity;
    }

    public View createView() {

        View convertView = activity.getLayoutInflater().inflate(R.layout.onetwo_mutil_layout, null);

        // The first image is a LARGE_SIZE square, e.g. 242 x 242 px at scale 0.5, with a 20 px
        // left margin.
        int width_small = (int) (LARGE_SIZE * scale);
        int height_small = (int) (LARGE_SIZE * scale);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_small, height_small);
        lp.leftMargin = (int) (40 * scale);

        // Holder creation binds the views and starts the image loads; it has to come before the
        // params below, which use its fields.
        holder = new ViewHolder(convertView, entity);
        convertView.setTag(holder);

        holder.mImageButton1.setLayoutParams(lp);

        // The second and third images are LARGE_SIZE wide and SMALL_SIZE tall, 242 x 113 px at
        // scale 0.5, with 16 px left margins; the third also gets a 16 px top margin.
        int width_big = (int) (LARGE_SIZE * scale);
        int height_big = (int) (SMALL_SIZE * scale);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_big, height_big);
        lp2.leftMargin = (int) (32 * scale);

        holder.mImageButton2.setLayoutParams(lp2);

        int width_small2 = (int) (LARGE_SIZE * scale);
        int height_small2 = (int) (SMALL_SIZE * scale);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width_small2, height_small2);
        lp3.leftMargin = (int) (32 * scale);
        lp3.topMargin = (int) (32 * scale);

        holder.mImageButton3.setLayoutParams(lp3);

        Space mSePaceBelow = holder.mSePaceBelow;
        ViewGroup.LayoutParams lp1 = mSePaceBelow.getLayoutParams();
        // Sets the height on the Space's existing LayoutParams object rather than assigning a new
        // one: 40 times scale, or 20 px at scale 0.5.
        lp1.height = (int) (40 * scale);


        return convertView;
    }

    /**
     * The fields are package-private so the view binder can assign them directly.
     */
    public static class ViewHolder {
        @Bind(R.id.imageButton1)
        ImageView mImageButton1;
        @Bind(R.id.imageButton2)
        ImageView mImageButton2;
        @Bind(R.id.imageButton3)
        ImageView mImageButton3;
        @Bind(R.id.onetwo)
        RelativeLayout mOnetwo;
        @Bind(R.id.se_pace_below)
        Space mSePaceBelow;

        ViewHolder(View view, IndexBean.ResultEntity entity) {
            ButterKnife.bind(this, view);
            bindData(entity);
        }

        /**
         * Needs at least three entries in the tag list, otherwise get throws
         * IndexOutOfBoundsException; each image gets its URL through ImageLoader and a click
         * listener that receives this holder and the entity.
         */
        public void bindData(final IndexBean.ResultEntity entity) {
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(0).getImg(), mImageButton1);
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(1).getImg(), mImageButton2);
            ImageLoader.getInstance().displayImage(entity.getTagIList().get(2).getImg(), mImageButton3);
            mImageButton1.setOnClickListener(new PicMutilOneImage1ClickListener(this, entity));
            mImageButton2.setOnClickListener(new PicMutilOneImage2ClickListener(this, entity));
            mImageButton3.setOnClickListener(new PicMutilOneImage3ClickListener(this, entity));

        }


    }
}
