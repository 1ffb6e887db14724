/*
 * Backs the collection list and keeps an `AudioAlbum` in step with its data, so the current block
 * can be handed on as one album. Whenever the data changes, `onDataChange` rebuilds that album
 * from the loaded `AudioBean` items. `getAlbum` returns it afterwards. `getXbResUI` builds the row
 * view for each resource type and registers download-aware views in `downViewRefs`.
 */
package com.dorvetra.audio.adapter;

import android.app.Activity;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Donghua;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AudioCollectAdapter extends BasePHAdapter {
	private AudioAlbum album;
	private BlockAudioItemUI_Normal.Callback audioItem_NormalCallback;

	/**
	 * Rebuilds the album from scratch on every data change, so an item removed from the data also
	 * leaves the album. Only block types 64, 65 and 80 get an album; for any other type,
	 * `getAlbum` returns null. The album id comes from `getPHAlbumId` using the current data tag
	 * and the album's series type. Only `AudioBean` entries are added; any other object in the
	 * data is skipped.
	 */
	@Override
	public void onDataChange() {
		album = null;
		int blockType = getBlockType();
		if (blockType == 64
				|| blockType == 65
				|| blockType == 80) {
			album = new AudioAlbum(
					XbResourceType.getSeriesType(getBlockType()));
			album.setName(getBlockName());
			album.setOrid(AudioAlbum.getPHAlbumId(getCurDataTag(),
					album.getResType()));
			ArrayList<Object> data = getData();
			if(data != null && data.size() > 0) {
				for (Object object : data) {
					if(object instanceof AudioBean) {
						album.addItem((AudioBean) object);
					}
				}
			}
		}
	}

	public AudioAlbum getAlbum() {
		return album;
	}

	public AudioCollectAdapter(Activity act,
			LoadingMoreUI.Callback loadingMoreCallback,
			BlockAudioItemUI_Normal.Callback audioItem_NormalCallback) {
		super(act, loadingMoreCallback);
		this.audioItem_NormalCallback = audioItem_NormalCallback;
	}

	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		IXbResUI ui = null;
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeriesType = XbResourceType.isSeriesType(resType);
		if (baseType == 80) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			} else {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItem_NormalCallback, null, false);
			}
		} else if (baseType == 64) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			} else if (resType == 66) {
				ui = new BlockAudioItemUI_Donghua(act, uiScale);
			} else {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItem_NormalCallback, null, false);
			}
		}
		// Weak references let discarded row views be collected while still receiving download
		// updates as long as they live.
		if (ui != null && ui instanceof ViewDownloadListener) {
			downViewRefs.add(new WeakReference<ViewDownloadListener>(
					(ViewDownloadListener) ui));
		}
		return ui;
	}
}
