/*
 * Serves a fixed list of prebuilt Views to a ViewPager, where each list index is a page position.
 * instantiateItem adds the View at that position to the pager and returns the View itself as the
 * page key, and destroyItem removes that same View.
 */
package com.dorvetra.special.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**  
 * @Description: 绘本正文ViewPager
 *   
 */
public class SpecialBodyPageAdapter extends PagerAdapter{
	
	public List<View> adapterList;   //viewpager存放View的数组

	public SpecialBodyPageAdapter(List<View> adapterList) {
		super();
		this.adapterList = adapterList;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(adapterList.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(adapterList.get(position), 0);
		return adapterList.get(position);
	}
	
	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the View itself as the
		// key.
		return view == object;
	}
}
