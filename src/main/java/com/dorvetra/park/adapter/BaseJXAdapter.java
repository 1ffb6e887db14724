/*
 * Backs a sectioned list whose rows are block titles and resource blocks, each block drawn in one
 * of three layouts chosen by its style. getItemViewType maps each item to a row kind. getView uses
 * that kind to reuse or build the matching title, single-line, scroll-line or banner view and bind
 * the item to it. Line views get lineUICallback so they can ask the subclass's getXbResUI for
 * per-resource views, while title views get the callback passed to the constructor. There is no
 * loading-more row, and download events are forwarded to the weakly held listeners in
 * downViewRefs, with collected ones pruned.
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
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockBannerUI;
import com.dorvetra.park.common.ui.XbResBlockScrollLineUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseJXAdapter extends BaseAdapter implements ViewDownloadListener{

	/**
	 * Private here, so subclasses can change the contents only through setData.
	 */
	private ArrayList<Object> data;
	protected Activity act;
	protected float uiScale;

	/**
	 * Row kinds returned by getItemViewType. None is 0, the value BaseAdapter.getItemViewType
	 * returns by default, so items that match no kind fall through to the null branch in getView.
	 */
	static private final int VIEW_TYPE_TITLE = 1;
	static private final int VIEW_TYPE_SINGLINE = 2;
	static private final int VIEW_TYPE_SCROLLLINE = 3;
	static private final int VIEW_TYPE_BANNER = 4;

	/**
	 * Given only to title views when they are built; a reused title view keeps the callback it was
	 * created with.
	 */
	protected XbResBlockTitleUI.Callback blockTitleCallback;
	/**
	 * Lets line views obtain per-resource views from the subclass: the one-argument lookup calls
	 * getXbResUI with isAdd false, and the four-argument variant returns null.
	 */
	private IXbResBlockLineUICallback lineUICallback = new IXbResBlockLineUICallback() {
		
		public IXbResUI getXbResUI(int resType, int modelType, XbResource item,
				XbResourceBlock resBlock) {

			return null;
		}

		@Override
		public IXbResUI getXbResUI(int resType) {

			return BaseJXAdapter.this.getXbResUI(resType, false);
		}
	};

	/**
	 * Implemented by subclasses to build the view for one resource type; this adapter reaches it
	 * only through lineUICallback.
	 */
	public abstract IXbResUI getXbResUI(int resType, boolean isAdd);

	public BaseJXAdapter(Activity act,
			XbResBlockTitleUI.Callback blockTitleCallback) {
		this.act = act;
		this.blockTitleCallback = blockTitleCallback;
		uiScale = Manager.getUiScaleX(act);

		{
			// Assigned here because the field's declaration further down has no initializer;
			// without it every download callback would dereference null.
			downViewRefs = new ArrayList<WeakReference<ViewDownloadListener>>();
			data = new ArrayList<Object>();

		}
	}

	public int getCount() {
		// Exactly the number of items; no extra row is appended.
		return data.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions return null, which getItemViewType turns into the default type
		// and getView into a null view.
		if (position >= data.size() || position < 0)
			return null;
		return data.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The kind comes from the item, not from convertView, so each branch still checks the
		// recycled view's class before reusing it.
		int type = this.getItemViewType(position);
		if (type == VIEW_TYPE_TITLE) {
			// A recycled view is replaced only when it is not a title view; either way the item is
			// bound below, so a reused view always shows the current title.
			if (convertView == null
					|| !(convertView instanceof XbResBlockTitleUI)) {
				XbResBlockTitleUI titleUI = new XbResBlockTitleUI(this.act,
						uiScale, blockTitleCallback);
				titleUI.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				convertView = titleUI;
			}
			((XbResBlockTitleUI) convertView)
					.setData((XbResourceBlockTitle) getItem(position));
		} else if (type == VIEW_TYPE_BANNER) {
			// Banner views are the only row kind built without a callback.
			if (convertView == null
					|| !(convertView instanceof XbResBlockBannerUI)) {
				XbResBlockBannerUI lineUI = new XbResBlockBannerUI(this.act,
						uiScale);
				lineUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				convertView = lineUI;

			}
			((XbResBlockBannerUI) convertView)
					.setData((XbResourceBlock) getItem(position));
		} else if (type == VIEW_TYPE_SINGLINE) {
			if (convertView == null
					|| !(convertView instanceof XbResBlockSingleLineUI)) {
				XbResBlockSingleLineUI lineUI = new XbResBlockSingleLineUI(
						this.act, uiScale, lineUICallback);
				lineUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				convertView = lineUI;
			}
			((XbResBlockSingleLineUI) convertView)
					.setData((XbResourceBlock) getItem(position));
		} else if (type == VIEW_TYPE_SCROLLLINE) {
			if (convertView == null
					|| !(convertView instanceof XbResBlockScrollLineUI)) {
				XbResBlockScrollLineUI lineUI = new XbResBlockScrollLineUI(
						this.act, uiScale, lineUICallback);
				lineUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				convertView = lineUI;
			}
			((XbResBlockScrollLineUI) convertView)
					.setData((XbResourceBlock) getItem(position));
		} else {
			// Reached for type 0, that is unknown styles, other item classes and out-of-range
			// positions.
			convertView = null;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		Object block = getItem(position);
		if (block != null) {
			if (block instanceof XbResourceBlockTitle)
				return VIEW_TYPE_TITLE;
			else if (block instanceof XbResourceBlock) {
				// Style 0 maps to single line, 1 to scroll line and 3 to banner. A block with
				// style 1 gets VIEW_TYPE_SCROLLLINE (3); a block with style 2 matches none, gets
				// the default 0, and getView returns null for it.
				int style = ((XbResourceBlock) block).getStyle();
				if (style == 0)
					return VIEW_TYPE_SINGLINE;
				else if (style == 1)
					return VIEW_TYPE_SCROLLLINE;
				else if (style == 3)
					return VIEW_TYPE_BANNER;
			}
		}
		return super.getItemViewType(position);
	}

	public void setData(ArrayList<Object> data) {
		// No null check: a null argument empties the list, and then ArrayList.addAll throws
		// NullPointerException before the list is notified.
		this.data.clear();
		this.data.addAll(data);
		// Unlike the other adapters in this package, no onDataChange hook runs here.
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// Same as getCount() > 0 here, as no extra row is counted.
		if (data.size() > 0)
			return true;
		return false;
	}

	/**
	 * Weakly held download listeners; this class never adds to the list, it only notifies and
	 * prunes it.
	 */
	protected ArrayList<WeakReference<ViewDownloadListener>> downViewRefs;
	@Override
	public void onState(String packId, int state) {
		// Cleared references are collected first and removed after the loop, since removing inside
		// the for-each would throw ConcurrentModificationException; each callback below repeats
		// this.
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onState(packId, state);
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}

	@Override
	public void onProgress(String packId, int progress) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onProgress(packId, progress);
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}

	@Override
	public void onError(String packId, int errCode) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onError(packId, errCode);
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}

	@Override
	public void onList() {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onList();
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}

	@Override
	public void onDelete(String packId) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onDelete(packId);
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}

	@Override
	public void onCreateDownloadTask(String packId) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> wv:downViewRefs){
			ViewDownloadListener v = wv.get();
			if(v != null)
			{
				v.onCreateDownloadTask(packId);
			}
			else
				invalids.add(wv);
		}
		for(WeakReference<ViewDownloadListener> wv:invalids){
			downViewRefs.remove(wv);
		}
	}
}
