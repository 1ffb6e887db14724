package com.dorvetra.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The two history pages: recently listened (page type 1), then recently seen. */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	public ViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gives page type 1 (listened), position 1 gives 2; other code checks pageType
		// == 1.
		return PageFragment.newInstance(position == 0 ? 1 : 2);
	}

	@Override
	public int getCount() {
		// Must match the positions handled in getItem.
		return 2;
	}
}
