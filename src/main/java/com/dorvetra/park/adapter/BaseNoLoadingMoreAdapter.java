/*
 * Backs a list of resource blocks and single resources with one row per item and no trailing
 * loading-more row. getView binds blocks to a single-line block view, which gets per-resource
 * views from the subclass through lineUICallback. Single resources are bound to the view the
 * subclass's getXbResUI builds for their resource type. setData and addData replace or extend the
 * list, run the onDataChange hook, then notify the list.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;

import java.util.ArrayList;

public abstract class BaseNoLoadingMoreAdapter extends BaseAdapter {
	public abstract IXbResUI getXbResUI(int resType, boolean isAdd);
	/**
	 * The one-argument lookup used by block line views calls getXbResUI with isAdd false, while
	 * getView passes true; the four-argument variant returns null.
	 */
	private IXbResBlockLineUICallback lineUICallback = new IXbResBlockLineUICallback() {
		
		@Override
		public IXbResUI getXbResUI(int resType) {
			return BaseNoLoadingMoreAdapter.this.getXbResUI(resType, false);
		}


		public IXbResUI getXbResUI(int resType, int modelType, XbResource item,
				XbResourceBlock resBlock) {

			return null;
		}
	};
	protected ArrayList<Object> data;
	protected Activity act;
	protected float uiScale;

	public BaseNoLoadingMoreAdapter(Activity act) {
		this.act = act;
		uiScale = Manager.getUiScaleX(act);

		{
			data = new ArrayList<Object>();

		}
	}
	public int getCount() {
		// Just the item count, so an empty list shows no rows at all.
		return data.size();
	}

	public Object getItem(int position) {
		if (position >= data.size() || position < 0)
			return null;
		return data.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Object o = getItem(position);

		// Out-of-range positions come back null from getItem and produce no view.
		if (o == null) {
			return null;
		}
		// 设置数据
		if (o instanceof XbResourceBlock) {
			XbResourceBlock block = (XbResourceBlock) o;
			if (convertView == null
					|| !(convertView instanceof XbResBlockSingleLineUI)) {
				XbResBlockSingleLineUI lineUI = new XbResBlockSingleLineUI(this.act, uiScale,
						lineUICallback);
				lineUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				// The second argument is true only for position 0.
				lineUI.setData(block, position == 0 ? true : false);
				convertView = lineUI;
			} else {
				XbResBlockSingleLineUI blockUI = (XbResBlockSingleLineUI) convertView;
				blockUI.setData(block, position == 0 ? true : false);
			}
		} else if (o instanceof XbResource) {
			XbResource res = (XbResource) o;

			// A recycled view is reused only when it is a resource view of the same resource type;
			// otherwise the subclass builds a new one.
			if (convertView == null
					|| !(convertView instanceof IXbResUI)
					|| ((IXbResUI) convertView).getResType() != res.getResType()) {
				IXbResUI blockUI = this
						.getXbResUI(res.getResType(), true);
				if (blockUI != null) {
					((View) blockUI).setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					blockUI.setData(res, res.getResType(),position == 0 ? true : false);
					convertView = (View) blockUI;
				}

			} else {
				IXbResUI blockUI = (IXbResUI) convertView;
				blockUI.setData(res, res.getResType(),position == 0 ? true : false);
			}
		} else {
			convertView = null;
		}

		return convertView;
	}

	public boolean hasData() {
		if (data.size() > 0)
			return true;
		return false;
	}

	public void setData(ArrayList<Object> data) {
		this.data.clear();
		// A null argument just leaves the list empty.
		if (data != null)
			this.data.addAll(data);
		onDataChange();
		notifyDataSetChanged();
	}

	public void onDataChange() {

	}

	public void addData(ArrayList<Object> data) {
		// No null check here: ArrayList.addAll throws NullPointerException for a null list.
		this.data.addAll(data);
		onDataChange();
		notifyDataSetChanged();
	}
}
