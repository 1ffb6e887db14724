/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view for a
 * position and returns that view as the page key, destroyItem removes it, and isViewFromObject
 * matches key and view by identity.
 */
package com.dorvetra.special.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter 
{
	public List<? extends View> pages;
	
	public ViewPageAdapter(List<? extends View> pages)
	{
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View v, int position, Object object)
	{
		((ViewPager) v).removeView(pages.get(position));
	}
	
	@Override
	public Object instantiateItem(View v, int position)
	{
		((ViewPager) v).addView(pages.get(position), 0);
		return pages.get(position);
	}
	
	@Override
	public int getCount()
	{
		return pages.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
