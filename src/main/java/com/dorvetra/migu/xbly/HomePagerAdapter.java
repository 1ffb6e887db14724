package com.dorvetra.migu.xbly;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One placeholder page per tab; the tab content itself lives in the fragments.
 */
class HomePagerAdapter extends PagerAdapter {
	final HomeActivity activity;

	HomePagerAdapter(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// One page per entry in tabViewMap, so its keys must cover every index from 0 to size
		// minus 1.
		return activity.tabViewMap.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The map keeps the view itself, which also serves as the page key; destroyItem only
		// detaches it, so it is reused.
		View view = (View) activity.tabViewMap.get(HomeActivity.TabType.fromIndex(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
