/*
 * Builds the item views for a list that plays videos from one series. The view class is picked
 * from the resource type. Two of the views get a click callback tied to the given series. Any view
 * that also listens for downloads is registered with the base adapter.
 */
package com.dorvetra.cinema.adapter;

import android.app.Activity;

import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Callback;
import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Lianxuju;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Series;
import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class SeriesVideoAdapter extends BaseAllAdapter {

	/**
	 * Created once in the constructor and shared by every item view that takes a callback, so each
	 * click starts the video with the same seriesType and seriesId.
	 */
	private BlockVideoItemUI_Callback callback;
	public SeriesVideoAdapter(final Activity act, final int seriesType, final String seriesId, LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
		callback = new BlockVideoItemUI_Callback() {
			@Override
			public boolean clickVideo(VideoBean video) {
				XbResourceType.startVideo(act, video, seriesType, seriesId);
				return true;
			}
		};
	}
	
	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeries = XbResourceType.isSeriesType(resType);
		IXbResUI view = null;
		// Only base type 96 produces a view; every other type returns null. A series type is
		// checked before the exact values 99 and 97, and any other base-96 type falls through to
		// BlockVideoItemUI_Lianxuju.
		if(baseType == 96){
			if(isSeries){
				view = new BlockVideoItemUI_Series(act, uiScale, needPaddingH);
			}
			else if(resType == 99){
				// Only this view and BlockVideoItemUI_Lianxuju receive the click callback; the
				// other two are built without it.
				view = new BlockVideoItemUI_XiaoShiPin(act, uiScale, callback, needPaddingH);
			}
			else if(resType == 97){
				view = new BlockVideoItemUI_DianYing(act, uiScale, needPaddingH);
			}else{
				view = new BlockVideoItemUI_Lianxuju(act, uiScale, callback, needPaddingH);
			}
		}
		// Wrapping the view in a WeakReference means the registration alone does not stop the view
		// from being garbage collected.
		if(null != view && view instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)view));
		}
		return view;
	}
}
