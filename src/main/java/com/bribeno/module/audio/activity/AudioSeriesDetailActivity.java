/*
 * Detail page for a series bundle on top of BaseDetailActivity: it fills the shared title and
 * favourite views from resourceDetail, sizes and pins the bottom bar but keeps it hidden, and
 * picks its page name from resType.
 */
package com.bribeno.module.audio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppServices;
import com.bribeno.base.activity.BaseDetailActivity;

/**
 * 系列套装资源详情
 * @ClassName: AudioSeriesDetailActivity 
 * @Description: 系列套装详情页
 */
public class AudioSeriesDetailActivity extends BaseDetailActivity {

	
	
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
		
		// The bar height scales with the screen ratio, e.g. a ratio of 1.5 gives (int)(1.5 * 140)
		// = 210 px.
		float ratio = AppServices.getScreenRatio(this);
		
		// 详情页尾部布局
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (ratio * 140));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(bottomParams);
		
		bottomLayout.setVisibility(View.GONE);
		
	}



	@Override
	public String getPageName() {
		// Types 11 and 111 get the story album name; every other type falls back to the
		// nursery-rhyme album name.
		if(resType == 11 || resType == 111 )
			return "故事专辑详情页";
		return "儿歌专辑详情页";
	}

}
