/*
 * Shows a video series detail page on top of BaseDetailActivity: initData copies the saved state
 * and title from resourceDetail into the inherited views, and initViews sizes the bottom bar and
 * then hides it.
 */
package com.bribeno.module.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppServices;
import com.bribeno.base.activity.BaseDetailActivity;

public class VideoSeriesDetailActivity extends BaseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        if (resourceDetail != null) {
            likeImage.setSelected(resourceDetail.isCollect());
            titleText.setText(resourceDetail.getTitle());
        }
    }

    @Override
    protected void initViews() {
        float scale = AppServices.getScale(this);
        // The height is 140 design units times the screen scale, cut to whole pixels; for example,
        // a scale of 0.5 gives 70 px.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (140 * scale));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "动画专辑详情页";
    }

}
