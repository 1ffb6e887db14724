package com.bribeno.module.group.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bribeno.module.group.view.MiguGroupItemUI;
import com.dorvetra.common.AppServices;
import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;

/** The groups to publish to, one MiguGroupItemUI row each; the last row is the load-more footer. */
public class GroupListAdapter extends BaseAllAdapter {
	private MiguGroupItemUI.TopicClickListener listener;

	public GroupListAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback, MiguGroupItemUI.TopicClickListener listener) {
		super(act, loadingMoreCallback);
		this.listener = listener;
	}

	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		// resType and needPaddingH are ignored, so every row is a MiguGroupItemUI scaled by
		// AppServices.getScale.
		return new MiguGroupItemUI(act, AppServices.getScale(act), listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last position is always the footer and is never passed to getItem.
		if (position == getCount() - 1)
			return moreUI;
		MiguGroupItemUI itemUI;
		// Only item rows are reused. A recycled footer is never rebound as a group.
		if (convertView instanceof MiguGroupItemUI) {
			itemUI = (MiguGroupItemUI) convertView;
		} else {
			itemUI = (MiguGroupItemUI) getXbResUI(0, false);
			// New rows need AbsListView params to fill the list's width.
			itemUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		itemUI.setData((GroupListBean.ResultEntity) getItem(position));
		return itemUI;
	}
}
