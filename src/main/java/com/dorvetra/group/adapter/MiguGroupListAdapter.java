/*
 * Shows group entries as MiguGroupItemUI rows on top of BaseAllAdapter, where the last position
 * always shows the load-more view moreUI. getView rebinds a recycled MiguGroupItemUI when one is
 * handed in, or otherwise creates one at the temporary UI scale. It then binds the ResultEntity at
 * that position and passes the item callback into each new row.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.group.view.MiguGroupItemUI;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;

public class MiguGroupListAdapter extends BaseAllAdapter{
	private MiguGroupItemUI.Callback callback;

	public MiguGroupListAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback, MiguGroupItemUI.Callback callback) {
		super(act,loadingMoreCallback);
		this.callback=callback;
		this.act=act;
	}
	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		IXbResUI hotTopicItemUI = new MiguGroupItemUI(act, Manager.getUiTempScale(act),callback);
		return hotTopicItemUI;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		// The final position always shows moreUI, so data rows occupy positions 0 to getCount() -
		// 2.
		if (position == getCount() - 1) {
			view=moreUI;
		} else {
			Object obj=getItem(position);
			if (obj == null)
				return null;
			// Any other kind of convertView is discarded and a fresh row is built.
			if (convertView != null && convertView instanceof MiguGroupItemUI) {
				view = convertView;
				MiguGroupItemUI hitemUI = (MiguGroupItemUI) view;
				final GroupListBean.ResultEntity data = (GroupListBean.ResultEntity) obj;
				hitemUI.setData(data);
			} else {
				final GroupListBean.ResultEntity data = (GroupListBean.ResultEntity) obj;
				view = new MiguGroupItemUI(act, Manager.getUiTempScale(act),callback);
				MiguGroupItemUI hitemUI = (MiguGroupItemUI) view;
				hitemUI.setData(data);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
			}
		}
		return view;
	}
	
}
