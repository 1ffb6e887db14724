/*
 * Configures the shared main-screen base activity for video content with three tabs: a ranking
 * tab, a selection tab and an all tab. The base class calls these overrides for the starting tab,
 * title labels, tag checks and the adapter for each tab. dealIntent chooses which tab opens first.
 */
package com.dorvetra.cinema.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.cinema.adapter.VideoAllAdapter;
import com.dorvetra.cinema.adapter.VideoJXAdapter;
import com.dorvetra.cinema.adapter.VideoPhAdapter;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.activity.BaseXbMainActivity;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.LoadingMoreUI;

public class XingVideoMainActivity extends BaseXbMainActivity {
	/**
	 * These indices must follow the order of the labels passed in setupTitleUI, so index 0 is the
	 * first label.
	 */
	private static final int TAG_INDEX_PH = 0;
	private static final int TAG_INDEX_JX = 1;
	private static final int TAG_INDEX_ALL = 2;
	
	private int resType = 96;
	private int page = TAG_INDEX_ALL;
	public static final String EXTRA_PAGE = "com.dorvetra.cinema.activity.XingVideoMainActivity.EXTRA_PAGE";
	
	@Override
	public void dealIntent(Intent intent) {
		if(intent != null) {
			// A missing extra opens the all tab.
			page = intent.getIntExtra(EXTRA_PAGE, TAG_INDEX_ALL);
		}
	}
	
	@Override
	public int getResType() {
		return resType;
	}
	
	@Override
	public void setupTitleUI() {
		// Passes the starting tab index along with the labels, so the title bar opens on the tab
		// that dealIntent picked.
		titleUI.setData(
				"星宝影院", 
				page, 
				"排行", "精选", "全部");
	}

	@Override
	public boolean isAllTag(int index) {
		return index== TAG_INDEX_ALL;
	}

	@Override
	public boolean isPHTag(int index) {
		return index == TAG_INDEX_PH;
	}

	@Override
	public boolean isJXTag(int index) {
		return index == TAG_INDEX_JX;
	}

	@Override
	public int getAllTagIndex() {
		return TAG_INDEX_ALL;
	}
	
	@Override
	public int getJXTagIndex() {
		return TAG_INDEX_JX;
	}
	
	@Override
	public int getPHTagIndex() {
		return TAG_INDEX_PH;
	}
	
	@Override
	public BasePHAdapter createPHAdapter() {
		return new VideoPhAdapter(this);
	}

	@Override
	public BaseJXAdapter createJXAdapter() {
		return new VideoJXAdapter(this, blockTitleCallback);
	}

	@Override
	public BaseAllAdapter createAllAdapter() {
		return new VideoAllAdapter(this, new LoadingMoreUI.Callback() {
			
			@Override
			public void loadMore() {
				// More data is fetched only while the all tab is selected, so a stale footer
				// callback from another tab does nothing.
				int curTag = titleUI.getSelectedIndex();
				if(isAllTag(curTag)) {getMoreAllData();}
			}
		});
	}
	@Override
	public String getTongjiPageName() {
		return "星宝影院-主页";
	}

	public static void startCurActivity(Context context) {
		Intent intent = new Intent(context, XingVideoMainActivity.class);
		// A context that is not an Activity needs a new task to start an activity from.
		if(!(context instanceof Activity)) {
			//如果不是activity开启需要添加一个flag
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(context instanceof BaseActivity) {
			((BaseActivity)context).startActivity(intent, 6);
		}
		else if((context instanceof BaseFragmentActivity)) {
			((BaseFragmentActivity)context).startActivity(intent, 6);
		}
		else {
			context.startActivity(intent);
		}
	}
}
