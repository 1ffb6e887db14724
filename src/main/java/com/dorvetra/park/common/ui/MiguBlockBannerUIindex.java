/*
 * Index-page banner block: an auto-scrolling pager with a row of page indicators laid over its
 * bottom center. The constructor builds the views and the adapter and sets a 5-second scroll
 * interval. setData sizes the pager from the data's aspect ratio, hands the list to the adapter
 * and starts scrolling. When the list is null or empty, it hides the block instead.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapterindex;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

public class MiguBlockBannerUIindex extends RelativeLayout implements IndexBlockView{
	
	private Activity activity;
	private AutoScrollViewPager bannerPager;
	private AutoViewPagerAdapterindex pagerAdapter;
	private LinearLayout indicatorLayout;
	private RelativeLayout layoutHost;	
	
	public MiguBlockBannerUIindex(Activity activity,float density){
		super(activity.getApplicationContext());
		this.activity = activity;
		Context context = activity.getApplicationContext();
		bannerPager = new AutoScrollViewPager(context);
		bannerPager.setId(R.id.xbresblockturnui_gallery);
		addView(bannerPager);	
		
		indicatorLayout =new LinearLayout(context);
		indicatorLayout.setId(R.id.xbresblockturnui_plinear);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = Math.round(25*density);
		// The indicator row is aligned to the pager's bottom and raised 25 scaled px above it.
		layoutParams.addRule(ALIGN_BOTTOM,R.id.xbresblockturnui_gallery);
		layoutParams.addRule(CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(layoutParams);
		addView(indicatorLayout);
		
		// The adapter is given the indicator row. It is created once here and reused by every
		// setData call.
		pagerAdapter = new AutoViewPagerAdapterindex(activity,null,layoutHost,indicatorLayout,null);
		
		bannerPager.setInterval(5000L);
	}

	@Override
	public int getViewType() {
		// This block always reports view type 0.
		return 0;
	}

	@Override
	public void setData(IndexBean.ResultEntity res) {
		setData(res,false);
	}


	@Override
	public void setData(IndexBean.ResultEntity res, boolean force) {
		if(res == null || res.getTagIList() == null || res.getTagIList().size() <= 0){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			int width = res.getWidth();
			int height = res.getHeight();
			float density = AppServices.getScale(activity);
			// The height scales the data's aspect ratio to the screen width: 750 x 300 on a 1080
			// px screen gives 300 * 1080 / 750 = 432. Without both sizes it falls back to 460
			// scaled px.
			if(res.getWidth() > 0 && res.getHeight() > 0){
				height = height * AppServices.getScreenWidth(activity)/ width;
			}else{
				height = (int) (460 * density);
			}
			// The pager's current layout params are changed in place rather than replaced.
			LayoutParams lp = (LayoutParams) bannerPager.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = height;
			pagerAdapter.setData(res.getTagIList());
			// Looping is turned on only when there is more than one page.
			pagerAdapter.setInfiniteLoop(res.getTagIList() != null && res.getTagIList().size() > 1);
			bannerPager.setAdapter(pagerAdapter);
			bannerPager.setOnPageChangeListener(pagerAdapter);
			bannerPager.startAutoScroll();
		}
	}
	
}
