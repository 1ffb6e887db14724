package com.dorvetra.cinema.activity;

import com.dorvetra.park.ui.HomeTitleUI;

/**
 * The title bar: its back button closes the series page.
 */
class SeriesTitleListener implements HomeTitleUI.Callback {
	private XingVideoSeriesDetailActivity activity;

	SeriesTitleListener(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Search and option clicks are ignored; only back acts.
	 */
	@Override
	public void onSeachClick() {
	}

	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onOptionClick() {
	}
}
