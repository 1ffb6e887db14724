/*
 * Pages a list of prebuilt views like a plain pager adapter, and also draws one dot per page into
 * an indicator row, with the current page's dot marked as selected. The dots are rebuilt from
 * scratch whenever the current page changes. That happens either through setCurrentPage or through
 * onPageSelected, when the adapter is registered as the pager's page-change listener.
 */
package com.dorvetra.ting.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import java.util.ArrayList;
import java.util.List;

public class TingContentViewPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
	private Activity activity;
	private List<View> pages;
	private int currentPage;
	
	private LinearLayout indicatorContainer;
	
	public TingContentViewPageAdapter(Activity act, List<View> pages, LinearLayout indicatorContainer)
	{
		this.pages = pages;
		this.indicatorContainer = indicatorContainer;
		this.activity = act;
		
		// Builds the dots at once, with page 0 marked because currentPage starts at 0.
		refreshIndicators();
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
	
	public void setCurrentPage(ArrayList<View> curPageList, int selectedI)
	{
		currentPage = selectedI;
		refreshIndicators();
		
		this.notifyDataSetChanged();
	}
	
	public void refreshIndicators() 
	{
		int num = pages.size();
		
		float f = AppServices.getWidthScale(activity);
		// Each dot gets half of this as its right margin, after integer truncation: at scale 1.0
		// the margin is 15 and the gap 7 px.
		int margin = (int)(15 * f);
		
		if(indicatorContainer != null)
		{
			indicatorContainer.removeAllViews();
			if(num>1)
			{
				indicatorContainer.setVisibility(View.VISIBLE);
				for(int i=0; i<num; i++)
				{
					LinearLayout.LayoutParams itemlayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					itemlayoutParams.setMargins(0, 0, margin/2, 0);
					
					ImageView item = new ImageView(activity);
					item.setBackgroundResource(R.drawable.migu_ting_point_selector);
					item.setSelected(i==currentPage);
					indicatorContainer.addView(item, itemlayoutParams);
				}
			}
			else
			{
				// With one page or none the row is hidden, but being INVISIBLE rather than GONE it
				// still takes up its space.
				indicatorContainer.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// The modulo folds positions past the end of the list back onto a dot, e.g. position 7
		// with 5 pages selects dot 2; the size check avoids division by zero.
		currentPage = pages.size() > 0 ? position%pages.size() : position;
		refreshIndicators();
	}
}
