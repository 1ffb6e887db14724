/*
 * Backs a list whose rows come from a mixed list of resource blocks and single resources, followed
 * by one fixed loading-more row. getView picks the row view by item class. Blocks go to a
 * single-line block view, which asks this adapter through lineUICallback for per-resource views.
 * Single resources go to whatever view the subclass's getXbResUI builds for their resource type.
 * setData and addData replace or extend the list, run the onDataChange hook, then notify the list;
 * as a ViewDownloadListener it forwards each download event to the weakly held listeners in
 * downViewRefs and drops those that were collected.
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
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseAllAdapter extends BaseAdapter implements ViewDownloadListener {
	public abstract IXbResUI getXbResUI(int resType, boolean isAdd);
	/**
	 * Gives block line views the subclass's view factory: the one-argument lookup calls getXbResUI
	 * with isAdd false, whereas getView itself passes true; the four-argument variant returns
	 * null.
	 */
	private IXbResBlockLineUICallback lineUICallback = new IXbResBlockLineUICallback() {
		
		@Override
		public IXbResUI getXbResUI(int resType) {
			return BaseAllAdapter.this.getXbResUI(resType, false);
		}


		public IXbResUI getXbResUI(int resType, int modelType, XbResource item,
				XbResourceBlock resBlock) {

			return null;
		}
	};
	/**
	 * Holds real rows only; the loading-more row is not stored here but added on top by getCount.
	 */
	protected ArrayList<Object> data;
	protected Activity act;
	/**
	 * Read once from Manager.getUiScaleX for the activity and passed to every row view built here.
	 */
	protected float uiScale;

	/**
	 * Built once per adapter and returned for the last position every time, so the list always
	 * shows this same instance as its final row.
	 */
	protected LoadingMoreUI moreUI;
	public BaseAllAdapter(Activity act,LoadingMoreUI.Callback callback) {
		this.act = act;
		uiScale = Manager.getUiScaleX(act);

		{
			// Assigned here because the field's declaration further down has no initializer;
			// without it every download callback would dereference null.
			downViewRefs = new ArrayList<WeakReference<ViewDownloadListener>>();
			data = new ArrayList<Object>();

		}
		this.moreUI = new LoadingMoreUI(act, uiScale, callback);
		// AbsListView.LayoutParams are needed because the view is handed straight to the list as a
		// row, full width and as tall as its content.
		moreUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
	}
	public int getCount() {
		// One more than the item count, so an empty data list still yields 1, the loading-more row
		// alone. Example: 5 items give 6 rows, positions 0 to 4 for data and 5 for the more row.
		return data.size() + 1;
	}

	public Object getItem(int position) {
		// Out-of-range positions, including the loading-more position data.size(), return null
		// instead of throwing.
		if (position >= data.size() || position < 0)
			return null;
		return data.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// For the loading-more position getItem yields null, so the last-row test has to come
		// before the null return below, or the more row would never be shown.
		Object o = getItem(position);
		// 最后一项固定为加载更多
		if (position == getCount() - 1) {
			return moreUI;
		}

		if (o == null) {
			return null;
		}
		// 设置数据
		if (o instanceof XbResourceBlock) {
			XbResourceBlock block = (XbResourceBlock) o;
			// A recycled view is reused only if it is already a block line view; otherwise a new
			// one is built with lineUICallback.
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

			// Reuse also requires the recycled view's resource type to match, because getXbResUI
			// builds the view from the resource type; a view built for type 2 is not reused for a
			// type 3 resource.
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
			// Any other item class gets no view and the list receives null.
			convertView = null;
		}

		return convertView;
	}

	/**
	 * Ignores the loading-more row, so this is false whenever the list shows only that row.
	 */
	public boolean hasData() {
		if (data.size() > 0)
			return true;
		return false;
	}

	public void setData(ArrayList<Object> data) {
		// Clears and copies the elements into this adapter's own list; a null argument just leaves
		// it empty.
		this.data.clear();
		if (data != null)
			this.data.addAll(data);
		// The onDataChange hook runs before the list is notified, so a subclass override sees the
		// new data before the list redraws.
		onDataChange();
		notifyDataSetChanged();
	}

	public void onDataChange() {

	}

	public void addData(ArrayList<Object> data) {
		// Unlike setData there is no null check: ArrayList.addAll throws NullPointerException on a
		// null list.
		this.data.addAll(data);
		onDataChange();
		notifyDataSetChanged();
	}

	public LoadingMoreUI getMoreUI() {
		return moreUI;
	}

	/**
	 * Weak references let registered views be garbage-collected without being unregistered; this
	 * class only reads and prunes the list and never adds to it.
	 */
	protected ArrayList<WeakReference<ViewDownloadListener>> downViewRefs;

	@Override
	public void onState(String resId, int state) {
		// Cleared references are gathered and removed after the loop, because removing from
		// downViewRefs inside the for-each would throw ConcurrentModificationException. The other
		// five callbacks repeat this pattern.
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onState(resId, state);
			else
				invalids.add(l);
		}
		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}
	}

	@Override
	public void onProgress(String resId, int progress) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onProgress(resId, progress);
			else
				invalids.add(l);

		}
		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}
	}

	@Override
	public void onError(String resId, int errCode) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onError(resId, errCode);
			else
				invalids.add(l);

		}
		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}
	}

	@Override
	public void onList() {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onList();
			else
				invalids.add(l);

		}
		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}

	}

	@Override
	public void onDelete(String resId) {

		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onDelete(resId);
			else
				invalids.add(l);
		}

		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}
	}

	@Override
	public void onCreateDownloadTask(String resId) {

		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> l : downViewRefs) {
			ViewDownloadListener listener = l.get();
			if (listener != null)
				listener.onCreateDownloadTask(resId);
			else
				invalids.add(l);
		}
		for (WeakReference<ViewDownloadListener> v : invalids) {
			downViewRefs.remove(v);
		}
	}
}
