/*
 * Shows a block's contents as an auto-scrolling image pager with page-indicator dots drawn on a
 * background strip, followed by a grey separator at the bottom. The constructor wires the pager,
 * the strip, the dots container and the adapter once. setData then sizes the pager to the block's
 * image size, hands the contents to the adapter, moves the strip over the bottom of the images and
 * starts scrolling. An empty or null block hides the whole view.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapter;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;

public class MiguBlockSmallBannerUI extends RelativeLayout implements IBlockUI {

	private Activity act;
	/**
	 * The adapter is built with the arc strip and the dots container, so it can update the
	 * indicator as pages change.
	 */
	private AutoViewPagerAdapter autoAdapter;
	private AutoScrollViewPager autoScrollView;
	private LinearLayout pointLinear;
	private RelativeLayout arcBg;

	public MiguBlockSmallBannerUI(Activity act, float uiScale) {
		super(act.getApplicationContext());
		this.act = act;

		Context context=act.getApplicationContext();
		
		
		autoScrollView = new AutoScrollViewPager(context);
		autoScrollView.setId(R.id.xbresblockturnui_gallery);
		setBackgroundColor(Color.WHITE);
		
		addView(autoScrollView);

		arcBg = new RelativeLayout(context);
		arcBg.setId(R.id.xbresblockturnui_arc);
		arcBg.setBackgroundResource(R.drawable.gallery_bg);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.topMargin = Math.round(10 * uiScale);
		arcBg.setLayoutParams(params2);
		addView(arcBg);

		pointLinear = new LinearLayout(context);
		pointLinear.setId(R.id.xbresblockturnui_plinear);
		pointLinear.setOrientation(LinearLayout.HORIZONTAL);
		pointLinear.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		pointLinear.setLayoutParams(params);
		// The dots sit centred inside the arc strip, not directly in this layout.
		arcBg.addView(pointLinear);

		autoAdapter = new AutoViewPagerAdapter(act, null, arcBg, pointLinear,
				null);

		// Seven seconds between automatic page turns, since the pager takes the interval in
		// milliseconds.
		autoScrollView.setInterval(7000);
	
		View space = new View(act);
		space.setBackgroundColor(0xfff0f0f0);
		RelativeLayout.LayoutParams params_space = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Math.round(22 * uiScale));;
		// The separator is finally 10*uiScale tall, pinned to the bottom edge of this layout.
		params_space.height = Math.round(10 * uiScale);
		params_space.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		space.setLayoutParams(params_space);
		addView(space);
	}

	public int getResType() {
		// Always 0, whatever block is set.
		return 0;
	}

	public void setData(XbResourceBlock block) {
		setData(block, false);
	}

	public void setData(XbResourceBlock block, boolean needTopPadding) {
		// A null block or one with no contents hides the whole banner.
		if (block == null || block.getContents().size() <= 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			int resWidth = block.getImgWidth();
			int resHeight = block.getImgHeight();
			float scale = Manager.getUiScaleX(act);
			
			LayoutParams params=(LayoutParams) autoScrollView.getLayoutParams();
			// Image width and height from the block are used as pixel sizes directly, without
			// uiScale.
			params.width = resWidth;
			params.height = resHeight;
			autoAdapter.setData(block.getContents());
			// Wrap-around paging only when there are at least two items; a single image does not
			// loop.
			autoAdapter.setInfiniteLoop(block.getContents() != null
					&& block.getContents().size() > 1);
			autoScrollView.setAdapter(autoAdapter);
			autoScrollView.setOnPageChangeListener(autoAdapter);
			
			// The strip's top margin is replaced here, so the constructor's 10*uiScale margin
			// holds only until data arrives. With resHeight 300 and scale 2 it becomes 300 - 50 =
			// 250, overlapping the last 50 px of the images.
			LayoutParams arcParams=(LayoutParams) arcBg.getLayoutParams();
			arcParams.topMargin = resHeight - Math.round(25*scale);
			
			autoScrollView.startAutoScroll();
		}
	}

	
}
