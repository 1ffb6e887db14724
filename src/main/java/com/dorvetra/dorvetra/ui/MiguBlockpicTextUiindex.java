/*
 * Shows the tag items of an IndexBean.ResultEntity as a vertical column of BlockpicTextItemUIindex
 * views. The items sit in an inner container inside this white, vertical LinearLayout. The
 * constructor builds the container once. setData then brings the container's children in line with
 * the entity's tag list: a child reporting resType 0 is updated in place, and any other child is
 * swapped for a new item with scaled margins. Items after the first get a top margin, so they
 * stack with gaps.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallbackIndex;
import com.dorvetra.park.common.ui.IndexBlockView;
import com.dorvetra.dorvetra.bean.IndexBean;

import java.util.List;

public class MiguBlockpicTextUiindex extends LinearLayout implements IndexBlockView{
	private Activity activity;
	private float scale;
	private IXbResBlockLineUICallbackIndex listener;
	private LinearLayout container;
	private IndexBean.ResultEntity data;
	/**
	 * ratio is the scale factor applied to every pixel size here, including the margins and the
	 * container's right padding.
	 */
	public MiguBlockpicTextUiindex(Activity activity, float ratio, IXbResBlockLineUICallbackIndex listener) {
		super(activity.getApplicationContext());
		this.activity = activity;
		this.scale = ratio;
		this.listener = listener;
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		int resType;
		resType = -1;
		container = new LinearLayout(activity);
		container.setOrientation(VERTICAL);
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		// Right padding comes from Dimens for resType -1, multiplied by scale; the other three
		// sides stay 0.
		container.setPadding(0, 0, (int) (Dimens.getPadding(resType, true) * scale), 0);
		addView(container);
	}
	@Override
	public int getViewType() {
		return data != null ? -1 : -1;
	}
	@Override
	public void setData(IndexBean.ResultEntity data) {
		setData(data, false);
	}
	@Override
	public void setData(IndexBean.ResultEntity data, boolean isJustifyingIconFont) {
		// When an entity was set before, the old children are cleared first, so count below
		// reflects the container after clearing.
		if(this.data != null) container.removeAllViews();
		this.data = data;
		int count = container.getChildCount();
		// A null tag list throws here; an empty one leads to the first branch, which removes every
		// remaining child.
		List<IndexBean.ResultEntity.TagIListEntity> items = data.getTagIList();
		int dataCount = items.size();
		// With at least as many children as items, the loop walks backwards so that
		// removeViewAt(i) never shifts indexes still to be visited; children past the end of the
		// list are dropped.
		if (count >= dataCount) {
			for (int i = count - 1; i >= 0; i--) {
				if (i < dataCount) {
					IndexBean.ResultEntity.TagIListEntity resource=items.get(i);
					View item = container.getChildAt(i);
					// The cast assumes every child is a BlockpicTextItemUIindex; a child reporting
					// resType 0 is refilled in place, and any other is replaced at the same index.
					if(((BlockpicTextItemUIindex)item).getResType()==0){
						((BlockpicTextItemUIindex)item).setData(items.get(i), 0, isJustifyingIconFont);
					}else{
						container.removeViewAt(i);
						BlockpicTextItemUIindex icon = new BlockpicTextItemUIindex(activity, this.scale, 12,resource,data);
						if(icon!=null){
							icon.setData(items.get(i), 0, isJustifyingIconFont);
							LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
							// This branch uses 25 and 32 times scale, e.g. scale 1.5 gives a left
							// margin of 37 (37.5 truncated) and a top margin of 48.
							lp.leftMargin=(int) (25 * this.scale);
							// indexOf uses equals, so the first item, and any later item equal to
							// it, gets no top margin.
							if(data.getTagIList().indexOf(resource)!= 0){
								lp.topMargin=(int)(32 * this.scale);
							}
							icon.setLayoutParams(lp);
							container.addView(icon,i);
						}
					}
				} else {
					container.removeViewAt(i);
				}
			}
		} else{
			// With fewer children than items, existing indexes are refilled or replaced as above,
			// and items beyond the current child count are appended.
			for(int i= 0;i<dataCount;i++){
				IndexBean.ResultEntity.TagIListEntity resource=items.get(i);
				if (i < count) {
					View item = container.getChildAt(i);
					if(((BlockpicTextItemUIindex)item).getResType()==0){
						((BlockpicTextItemUIindex)item).setData(items.get(i), 0, isJustifyingIconFont);
					}else{
						container.removeViewAt(i);
						BlockpicTextItemUIindex icon = new BlockpicTextItemUIindex(activity, this.scale, 12,resource,data);
						if(icon!=null){
							icon.setData(items.get(i), 0, isJustifyingIconFont);
							LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
							// This path uses 24 times scale for both margins, e.g. scale 1.5 gives
							// a 36 px left margin and, after the first item, a 36 px top margin.
							lp.leftMargin=(int) (24 * this.scale);
							if(data.getTagIList().indexOf(resource) != 0){
							lp.topMargin=(int)(24 * this.scale);
							}
							icon.setLayoutParams(lp);
							container.addView(icon, i);
						}
					}
				}else{
					BlockpicTextItemUIindex icon = new BlockpicTextItemUIindex(activity, this.scale, 12,resource,data);
					if(icon!=null){
						icon.setData(items.get(i), 0, isJustifyingIconFont);
						LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp.leftMargin=(int) (24 * this.scale);
						if(data.getTagIList().indexOf(resource)!= 0){
							lp.topMargin=(int)(24 * this.scale);
						}
						icon.setLayoutParams(lp);
						// Appended without an index; items keep list order because i runs upward.
						container.addView(icon);
					}
				}

			}
		}
	}
	/**
	 * A View that reports resType -1 and ignores any data passed to setData.
	 */
	private class PlaceholderView extends View implements IXbResUI{
		public PlaceholderView(Context context) {
				super(context);
		}
		@Override
		public int getResType() {
			return -1;
		}
		@Override
		public void setData(XbResource resource, int pos, boolean isJustifyingIconFont) {
		}
	}
}
