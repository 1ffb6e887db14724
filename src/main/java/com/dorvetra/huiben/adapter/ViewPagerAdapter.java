package com.dorvetra.huiben.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;

import java.util.List;

/**
 * Pager over the picture book's prebuilt page views. A page's picture (the URL tagged on its view
 * under huiben_imgview_data_tag; the blank edge pages have none) is loaded when the page is added.
 */
public class ViewPagerAdapter extends PagerAdapter
{
	private List<ImageView> pages;

	public ViewPagerAdapter(List<ImageView> pages)
	{
		this.pages = pages;
	}

	@Override
	public void destroyItem(View v, int position, Object arg2)
	{
		((ViewPager) v).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View v, int position)
	{
		ImageView page = pages.get(position);
		Object url = page.getTag(R.id.huiben_imgview_data_tag);
		if (url != null)
			ImageHelper.setImageWithCache((String) url, page, -1, false, true, 0f);
		((ViewPager) v).addView(page, 0);
		return page;
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}
}
