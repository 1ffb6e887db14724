/*
 * Configures the shared three-tab main screen for picture books. It supplies the tab indices
 * (ranking 0, featured 1, all 2), resource type 112, the title labels, the analytics page name and
 * one adapter per tab. The base class runs the screen and calls into these hooks. The starting tab
 * comes from the launching intent and defaults to the all tab.
 */
package com.dorvetra.huiben.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.huiben.adapter.HuibenAllAdapter;
import com.dorvetra.huiben.adapter.HuibenJXAdapter;
import com.dorvetra.huiben.adapter.HuibenPHAdapter;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.activity.BaseXbMainActivity;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.LoadingMoreUI;

public class HuibenMainActivity extends BaseXbMainActivity {
	public static final String EXTRA_PAGE = "com.dorvetra.huiben.activity.HuibenMainActivity.EXTRA_PAGE";

	private static final int TAG_INDEX_PH = 0;
	private static final int TAG_INDEX_JX = 1;
	private static final int TAG_INDEX_ALL = 2;

	private int resType = 112;
	private int page = TAG_INDEX_ALL;

	/**
	 * Launches this screen from any context. A context that is not an activity gets
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires there, and the app's base activities go
	 * through their own two-argument startActivity overload.
	 */
	public static void startCurActivity(Context act) {
		Intent intent = new Intent(act, HuibenMainActivity.class);
		if(!(act instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (act instanceof BaseActivity) {
			((BaseActivity) act).startActivity(intent, 6);
		} else if (act instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) act).startActivity(intent, 6);
		} else {
			act.startActivity(intent);
		}
	}
	@Override
	public void dealIntent(Intent intent) {
		if (intent != null) {
			// When EXTRA_PAGE is missing the all tab is used, so a plain intent opens on index 2.
			page = intent.getIntExtra(EXTRA_PAGE, TAG_INDEX_ALL);
		}
	}

	@Override
	public int getResType() {
		return resType;
	}

	@Override
	public void setupTitleUI() {
		// The three labels are passed in index order, so they must stay matched with TAG_INDEX_PH,
		// TAG_INDEX_JX and TAG_INDEX_ALL.
		titleUI.setData("星宝绘本", page, "排行", "精选", "全部");
	}

	@Override
	public boolean isAllTag(int selectIndex) {
		if (selectIndex == TAG_INDEX_ALL) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPHTag(int selectIndex) {
		if (selectIndex == TAG_INDEX_PH) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isJXTag(int selectIndex) {
		if (selectIndex == TAG_INDEX_JX) {
			return true;
		}
		return false;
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
		return new HuibenPHAdapter(this);
	}

	@Override
	public BaseJXAdapter createJXAdapter() {
		return new HuibenJXAdapter(HuibenMainActivity.this, blockTitleCallback);
	}

	@Override
	public BaseAllAdapter createAllAdapter() {
		return new HuibenAllAdapter(HuibenMainActivity.this, new LoadingMoreUI.Callback() {
			@Override
			public void loadMore() {
				// More data is fetched only while the all tab is selected; a load-more request
				// arriving on any other tab is ignored.
				int index = titleUI.getSelectedIndex();
				if(isAllTag(index)) getMoreAllData();
			}
		});
	}

	@Override
	public String getTongjiPageName() {
		return "星宝绘本-主页";
	}
}
