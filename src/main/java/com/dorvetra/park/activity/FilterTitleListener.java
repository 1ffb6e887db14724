package com.dorvetra.park.activity;

import com.dorvetra.park.ui.HomeTitleUI;

/**
 * 筛选页标题栏：返回关闭页面
 */
class FilterTitleListener implements HomeTitleUI.Callback {
	private final FilterActivity act;

	FilterTitleListener(FilterActivity act) {
		this.act = act;
	}

	/**
	 * Search and the option button do nothing on this page; only back acts.
	 */
	@Override
	public void onSeachClick() {
	}

	@Override
	public void onBackClick() {
		act.finish();
	}

	@Override
	public void onOptionClick() {
	}
}
