package com.dorvetra.huiben.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.special.adapter.ViewPageAdapter;

import java.util.List;

/**
 * Pager over the picture book's prebuilt page views. A page's picture (the URL tagged on its view
 * under huiben_imgview_data_tag; the blank edge pages have none) is loaded when the page is added.
 */
public class ViewPagerAdapter extends ViewPageAdapter
{
	public ViewPagerAdapter(List<ImageView> pages)
	{
		super(pages);
	}

	@Override
	public Object instantiateItem(View v, int position)
	{
		// The image loads on every add, since the pager may drop and re-add a page. Views without
		// the tag are left as they are.
		Object url = pages.get(position).getTag(R.id.huiben_imgview_data_tag);
		if (url != null)
			ImageHelper.setImageWithCache((String) url, (ImageView) pages.get(position), -1, false, true, 0f);
		return super.instantiateItem(v, position);
	}
}
