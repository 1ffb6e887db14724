/*
 * Shows one recommended image on a white background, sized from the block's width and height, and
 * opens the first tag entry's link when tapped. setData stores that entry in tagItem, which
 * onClick reads. A tap before any entry has been stored shows a short error toast instead of
 * routing.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.bribeno.utils.MoreLinkHelper;

/**
 * @Description 单图推荐组件ui
 */
public class MiguBlockRecommendUIindex extends RelativeLayout implements IndexBlockView, View.OnClickListener {
    private Context context;
    private Activity activity;
    private ImageView imageView;

    private IndexBean.ResultEntity.TagIListEntity tagItem;
    public MiguBlockRecommendUIindex(Activity activity, float density){
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();
        setBackgroundColor(Color.WHITE);

        imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        addView(imageView);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void setData(IndexBean.ResultEntity data) {
        setData(data, false);
    }

    @Override
    public void setData(IndexBean.ResultEntity data, boolean forceRefresh) {
        int imgWidth = data.getWidth();
        int imgHeight = data.getHeight();
        setVisibility(View.VISIBLE);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Design width and height are multiplied by the scale from AppServices and truncated to
        // int, replacing the MATCH_PARENT values set just above. For example, 750 x 300 at a scale
        // of 0.5 gives a 375 x 150 image centred in this layout.
        params.width = (int) (imgWidth * AppServices.getScale(activity));
        params.height = (int) (imgHeight * AppServices.getScale(activity));
        params.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        // Only the first tag entry is used. With an empty list, tagItem keeps whatever an earlier
        // call stored and no new image is loaded.
        if (data.getTagIList().size() > 0) {
            this.tagItem = data.getTagIList().get(0);
            ImageLoader2.loadImage(tagItem.getImg(), imageView, -1, true, false, 0f);
        }
    }

    @Override
    public void onClick(View v) {
        if (tagItem == null) {
            Toast.makeText(context, "参数错误，请联系客服~", Toast.LENGTH_SHORT).show();
        } else {
            MoreLinkHelper.getInstance().dealUrlRoute(activity, tagItem.getLink());
        }
    }
}
