/*
 * Backs the local shelf list with an editable selection, and keeps an `AudioAlbum` built from the
 * loaded items. `onDataChange` counts selectable resources and rebuilds the album. `getView` picks
 * or reuses row views, and each audio item view receives this adapter as its `ISelectInterface`.
 * Selection state lives in `selectIds` plus the `isAllSelected` and `hasSelected` flags.
 * `changeSelected`, `selectAll`, `clearSelected`, `setSelectMode` and `deleteSelected` keep those
 * in step and tell the owner through `Callback`.
 */
package com.dorvetra.audio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Donghua;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.park.ui.ISelectInterface;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 宝贝书架适配类
 */
public class AudioLocalAdapter extends BasePHAdapter implements
		ISelectInterface {
	private AudioAlbum album;
	/**
	 * Set when every selectable resource is in `selectIds`; `hasSelected` is set when at least one
	 * is.
	 */
	private boolean isAllSelected = false;
	private boolean hasSelected = false;
	private boolean isSelectMode = false;
	private Callback callback;
	/**
	 * Number of selectable resources in the current data; `changeSelected` compares it with the
	 * size of `selectIds` to detect a full selection.
	 */
	private int dataXbResSize = 0;
	/**
	 * Holds the orids of the selected resources; items are toggled by orid.
	 */
	private ArrayList<String> selectIds;
	private BlockAudioItemUI_Normal.Callback audioItem_NormalCallback;

	public AudioLocalAdapter(Activity act,
			LoadingMoreUI.Callback loadingMoreCallback,
			BlockAudioItemUI_Normal.Callback audioItem_NormalCallback,
			Callback callback) {
		super(act, loadingMoreCallback);
		this.audioItem_NormalCallback = audioItem_NormalCallback;
		this.callback = callback;
		selectIds = new ArrayList<String>();
	}

	/**
	 * Counts a top-level `XbResource` as one and a block as the size of its contents. For example,
	 * data of [resource, block with 3 items, resource] gives 5. The album is then rebuilt as in
	 * the other adapters, but its id comes from `getLCAlbumId`.
	 */
	@Override
	public void onDataChange() {
		dataXbResSize = 0;
		ArrayList<Object> data = getData();
		for (Object object : data) {
			if (object instanceof XbResource) {
				dataXbResSize++;
			} else if (object instanceof XbResourceBlock) {
				XbResourceBlock resourceBlock = (XbResourceBlock) object;
				dataXbResSize += resourceBlock.getContents().size();
			}
		}
		album = null;
		int blockType = getBlockType();
		if (blockType == 64
				|| blockType == 65
				|| blockType == 80) {
			album = new AudioAlbum(XbResourceType.getSeriesType(getBlockType()));
			album.setName(getBlockName());
			album.setOrid(AudioAlbum.getLCAlbumId(getCurDataTag(),
					album.getResType()));
			if (data != null && data.size() > 0) {
				for (Object object : data) {
					if (object instanceof AudioBean) {
						album.addItem((AudioBean) object);
					}
				}
			}
		}
	}

	public AudioAlbum getAlbum() {
		return album;
	}

	/**
	 * The last position is always the loading-more row. Block rows reuse a
	 * `XbResBlockSingleLineUI`. Resource rows reuse the convert view only when its resource type
	 * matches. Each `setData` receives true only for position 0.
	 */
	@Override
	public View getView(int position, View cnvtView, ViewGroup parent) {
		View view = null;
		Object object = getItem(position);
		if (position == getCount() - 1) { // 加载更多
			view = moreUI;
		} else if (object != null && object instanceof XbResourceBlock) {
			XbResourceBlock block = (XbResourceBlock) object;
			if (cnvtView != null && cnvtView instanceof XbResBlockSingleLineUI) {
				((XbResBlockSingleLineUI) cnvtView).setData(block,
						position == 0 ? true : false);
				view = cnvtView;
			} else {
				view = new XbResBlockSingleLineUI(act, uiScale, lineUICallback);
				AbsListView.LayoutParams lay = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lay);
				((XbResBlockSingleLineUI) view).setData(block,
						position == 0 ? true : false);
			}
		} else if (object != null && object instanceof XbResource) {
			XbResource xbRes = (XbResource) object;
			// A view built for one resource type is never rebound to another type, because the
			// layout chosen in `getXbResUI` differs by type.
			if (cnvtView != null && cnvtView instanceof IXbResUI
					&& ((IXbResUI) cnvtView).getResType() == xbRes.getResType()) {
				if (cnvtView instanceof BlockAudioItemUI_Normal) {
					((BlockAudioItemUI_Normal) cnvtView).setData(xbRes, false,
							xbRes.getResType(), position == 0 ? true : false);
				} else {
					((IXbResUI) cnvtView).setData(xbRes, xbRes.getResType(),
							position == 0 ? true : false);
				}
				view = cnvtView;
			} else {
				// Rows are created with horizontal padding requested.
				IXbResUI ui = getXbResUI(xbRes.getResType(), true);
				if (ui != null) {
					AbsListView.LayoutParams lay = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					((View) ui).setLayoutParams(lay);
					if (ui instanceof BlockAudioItemUI_Normal) {
						((BlockAudioItemUI_Normal) ui).setData(xbRes, false,
								xbRes.getResType(), position == 0 ? true : false);
					} else {
						ui.setData(xbRes, xbRes.getResType(),
								position == 0 ? true : false);
					}
					view = (View) ui;
				} else {
					// When no view exists for the resource type, the convert view is returned as
					// is and may be null.
					view = cnvtView;
				}
			}
		}
		return view;
	}

	/**
	 * Same type mapping as the collection adapter, but series and normal item views receive this
	 * adapter so they can read and toggle selection.
	 */
	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		IXbResUI ui = null;
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeriesType = XbResourceType.isSeriesType(resType);
		if (baseType == 80) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH,
						this);
			} else {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItem_NormalCallback, this, false);
			}
		} else if (baseType == 64) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH,
						this);
			} else if (resType == 66) {
				ui = new BlockAudioItemUI_Donghua(act, uiScale);
			} else {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItem_NormalCallback, this, false);
			}
		}
		if (ui != null && ui instanceof ViewDownloadListener) {
			downViewRefs.add(new WeakReference<ViewDownloadListener>(
					(ViewDownloadListener) ui));
		}
		return ui;
	}

	/**
	 * Every refresh also updates the edit UI first, so `callback` must be non-null before any data
	 * change or selection call.
	 */
	@Override
	public void notifyDataSetChanged() {
		callback.refreshEditUI();
		super.notifyDataSetChanged();
	}

	@Override
	public synchronized boolean clearSelected() {
		selectIds.clear();
		isAllSelected = false;
		hasSelected = false;
		notifyDataSetChanged();
		return true;
	}

	/**
	 * Toggles one id and returns true when it ends up selected. The edit UI is refreshed only when
	 * `isAllSelected` or `hasSelected` flips, and the list itself is not re-notified. With
	 * `dataXbResSize` 3, selecting the third id sets `isAllSelected`; removing any id then clears
	 * it.
	 */
	@Override
	public synchronized boolean changeSelected(String id) {
		boolean isSelected = false;
		boolean isNeedRefreshUI = false;
		if (selectIds.contains(id)) {
			selectIds.remove(id);
			if (isAllSelected) {
				isAllSelected = false;
				isNeedRefreshUI = true;
			}
			if (selectIds.size() == 0) {
				hasSelected = false;
				isNeedRefreshUI = true;
			}
			if (isNeedRefreshUI) {
				callback.refreshEditUI();
			}
		} else {
			selectIds.add(id);
			// The sizes can match only after adds of distinct ids, because an id already present
			// is removed rather than added again.
			if (selectIds.size() == dataXbResSize) {
				isNeedRefreshUI = true;
				isAllSelected = true;
			}
			if (!hasSelected) {
				isNeedRefreshUI = true;
				hasSelected = true;
			}
			if (isNeedRefreshUI) {
				callback.refreshEditUI();
			}
			isSelected = true;
		}
		return isSelected;
	}

	@Override
	public synchronized boolean isAllSelected() {
		return isAllSelected;
	}

	/**
	 * Rebuilds `selectIds` from every resource, including those nested in blocks. Empty data
	 * leaves the selection unchanged. The method always returns false.
	 */
	@Override
	public synchronized boolean selectAll() {
		ArrayList<Object> data = getData();
		if (data.size() > 0) {
			selectIds.clear();
			for (Object object : data) {
				if (object instanceof XbResource) {
					XbResource xbResource = (XbResource) object;
					selectIds.add(xbResource.getOrid());
				} else if (object instanceof XbResourceBlock) {
					XbResourceBlock resourceBlock = (XbResourceBlock) object;
					for (XbResource xbResource : resourceBlock.getContents()) {
						selectIds.add(xbResource.getOrid());
					}
				}
			}
			isAllSelected = true;
			hasSelected = true;
			notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public synchronized boolean hasSeleted() {
		return hasSelected;
	}

	@Override
	public boolean hasData() {
		return super.hasData();
	}

	@Override
	public synchronized boolean isSelected(String id) {
		return selectIds.contains(id);
	}

	/**
	 * Leaving select mode drops the whole selection. The list is refreshed in both directions so
	 * rows can show or hide their selection state.
	 */
	@Override
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
		if (!isSelectMode) {
			selectIds.clear();
			isAllSelected = false;
			hasSelected = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isSelectMode() {
		return isSelectMode;
	}

	/**
	 * With nothing selected, only the flags are reset. Otherwise, a series block type deletes
	 * whole albums and any other type deletes shelf audios. On success the selection is cleared
	 * and the owner reloads the data; on failure the selection is kept so the user can retry. The
	 * method always returns false.
	 */
	@Override
	public boolean deleteSelected() {
		if (selectIds.size() <= 0) {
			hasSelected = false;
			isAllSelected = false;
			notifyDataSetChanged();
		} else {
			if (XbResourceType.isSeriesType(getBlockType())) { // 删除专辑
				boolean isDel = Manager.getInstance().getDatabaseHelper()
						.deleteAudioAlbum(selectIds);
				if (isDel) {
					selectIds.clear();
					hasSelected = false;
					isAllSelected = false;
					Toast.makeText(act, "删除成功！", Toast.LENGTH_LONG).show();
					callback.reloadData();
				} else {
					Toast.makeText(act, "删除失败！", Toast.LENGTH_LONG).show();
				}
			} else {
				// 删除书架内
				boolean isDel = Manager.getInstance().getDatabaseHelper()
						.deleteShelfAudios(selectIds);
				if (isDel) {
					selectIds.clear();
					hasSelected = false;
					isAllSelected = false;
					Toast.makeText(act, "删除成功！", Toast.LENGTH_LONG).show();
					callback.reloadData();
				} else {
					Toast.makeText(act, "删除失败！", Toast.LENGTH_LONG).show();
				}
			}
		}
		return false;
	}

	/**
	 * Implemented by the owner of the list: `refreshEditUI` updates the editing controls, and
	 * `reloadData` fetches the list again after a deletion.
	 */
	public static interface Callback {
		void refreshEditUI();

		void reloadData();
	}
}
