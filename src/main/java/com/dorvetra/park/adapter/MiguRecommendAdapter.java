/*
 * Shows at most one row: a full-width image of the first resource in its list, which opens that
 * resource's screen when tapped. It implements ListAdapter directly and keeps its own
 * DataSetObservable, so setData can tell registered observers that the content changed. getView
 * always binds itemList.get(0), whatever the position. It sizes the image from the static
 * isQuality, imgWidth and imgHeight fields and rewrites those fields on each call. When the first
 * item is a SpecialBean, it is also stored in the static special field.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.special.bean.SpecialBean;

import java.util.ArrayList;
import java.util.List;

public class MiguRecommendAdapter implements ListAdapter{
	/**
	 * Not assigned in this class; when true and both image sizes are positive, getView scales the
	 * row to the screen width instead of using the default banner height.
	 */
	public static boolean isQuality = false;
	public static int imgWidth, imgHeight;
	float scale;
	private Activity act;
	private Context context;
	private List<XbResource> itemList;
	public MiguRecommendAdapter(Activity act, List<XBResourceInfo> items) {
		super();
		this.act = act;
		this.context = act.getApplicationContext();
		scale = Manager.getUiScale(act);
		itemList = new ArrayList<XbResource>();
		if (items != null) {
			itemList.addAll(items);
		}
	}
	public static SpecialBean special;

	/**
	 * Observers are told of setData, since the row count follows itemList.
	 */
	private final DataSetObservable observable = new DataSetObservable();
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	private static class ViewHolder {
		ImageView imageView;
		XbResource info;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	@Override
	public int getCount() {
		// There is one row while itemList holds anything, and none while it is empty. getView
		// reads index 0.
		return itemList.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 控制每个position的位置，
	private int getPosition(int i) {

		return i;
	}

	/**
	 * Replaces every item with the elements of list; null leaves the list empty, which makes
	 * getCount return 0.
	 */
	public void setData(ArrayList<XbResource> list) {
		itemList.clear();
		if (list != null) {
			itemList.addAll(list);
		}
		observable.notifyChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Only the first item is ever shown. getCount returns 1 only for a non-empty list, so this
		// index exists whenever the list asks for a row.
		final XbResource info = itemList.get(0);
		if(info instanceof SpecialBean){
			
			special = (SpecialBean)info;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			view =new ImageView(context);
			holder.imageView =(ImageView) view;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView.setBackgroundColor(Color.LTGRAY);
			// The listener reads the item from the view's ViewHolder tag at click time, so a
			// recycled view opens whatever resource was bound to it last.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag instanceof ViewHolder) {
						XbResource info = ((ViewHolder) tag).info;
						if (info != null) {
							XbResourceType.startResourceActivity(XbApplication.getMainActivity(), info);
						}
					}
				}
			});
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.info = info;
		holder.imageView
		.setScaleType(ImageView.ScaleType.FIT_XY);
		if(info instanceof XBResourceInfo){
			ImageHelper.setImageWithCache( info == null ? "" : ((XBResourceInfo)info).getImgUrl(false), holder.imageView, -1, true, false, 0.f);
		}else{
			ImageHelper.setImageWithCache( info == null ? "" : info.getThumbUrl(false), holder.imageView, -1, true, false, 0.f);
		}
		float uiScaleX = Manager.getUiScaleX(act);
		// Rescales the stored size to the screen width with integer math, multiplying first:
		// 750×300 on a 1080-wide screen gives 1080×432, and a second call keeps 1080×432.
		if(isQuality && imgWidth>0 && imgHeight>0){
			//实际图片宽高
			imgHeight = imgHeight*Manager.getScreenWidth(act)/imgWidth;
			imgWidth = Manager.getScreenWidth(act);
		}else{
			//轮播图的默认宽高
			imgWidth = AbsListView.LayoutParams.MATCH_PARENT;
			imgHeight = (int) (190f * 2 * uiScaleX);
		}
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		params.width = imgWidth;
		params.height = imgHeight;
		view.setLayoutParams(params);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Rows report themselves disabled; taps are handled through the ImageView's own listener set
	 * in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
