// Stand-in for Jake Wharton's salvage RecyclingPagerAdapter: a PagerAdapter whose pages come from
// getView(position, convertView, container), reusing the views of destroyed pages per view type.
package com.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ArrayList<View> views = scrap.get(getItemViewType(position));
		View convertView = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemViewType(position);
		ArrayList<View> views = scrap.get(type);
		if (views == null) {
			views = new ArrayList<View>();
			scrap.put(type, views);
		}
		// Every destroyed view is kept for reuse, since there is no IGNORE_ITEM_VIEW_TYPE as in
		// salvage.
		views.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
