/*
 * Feeds a list of TodayBlock rows, choosing one of eight row views for each block from its
 * resource type. setData replaces the block list and notifies the list. getItemViewType turns each
 * block's getResType value into a view type. getView then rebinds a recycled view of the matching
 * class or builds a new one with full-width, wrap-content layout params. All row views share the
 * scale read at construction, and all but the title view also get the callback; each content row
 * is told whether it is the last row, and each title whether it is not the first.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.common.Manager;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.park.ui.TodayActivityItemUI;
import com.dorvetra.park.ui.TodayAdItemUI;
import com.dorvetra.park.ui.TodayAudioItemUI;
import com.dorvetra.park.ui.TodayBaseBlockItemUI;
import com.dorvetra.park.ui.TodayHuibenItemUI;
import com.dorvetra.park.ui.TodayTitleItemUI;
import com.dorvetra.park.ui.TodayVideoItemUI;
import com.dorvetra.park.ui.TodayWebItemUI;
import com.dorvetra.park.ui.TodayDorvetraItemUI;

import java.util.ArrayList;

public class HomeTodayAdapter extends BaseAdapter{
	private static final int VIEW_TYPE_TITLE = 1;
	private static final int VIEW_TYPE_DORVETRA = 2;
	private static final int VIEW_TYPE_ACTIVITY = 3;
	private static final int VIEW_TYPE_TING = 4;
	private static final int VIEW_TYPE_HUIBEN = 5;
	private static final int VIEW_TYPE_MOVIE = 6;
	private static final int VIEW_TYPE_WEB = 7;
	private static final int VIEW_TYPE_AD = 8;
	private Activity act;
	/**
	 * Holds every TodayDorvetraItemUI this adapter creates. Recycled views are not added again.
	 */
	private ArrayList<TodayDorvetraItemUI> dorvetraUIs;
	private ArrayList<TodayBlock> blocks;
	/**
	 * Read once in the constructor and passed to every row view this adapter builds.
	 */
	private float uiScaleX;
	/**
	 * Shared by every non-title row view the adapter creates; the adapter itself never calls it.
	 */
	private TodayBaseBlockItemUI.Callback callback;
	
	public HomeTodayAdapter(Activity act,TodayBaseBlockItemUI.Callback callback) {
		this.act = act;
		this.callback = callback;
		dorvetraUIs = new ArrayList<TodayDorvetraItemUI>();
		blocks = new ArrayList<TodayBlock>();
		uiScaleX = Manager.getUiScaleX(act);
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing, and getView turns that into
		// a null return.
		return position < getCount() ? blocks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The view type decides which row class is needed. A recycled view v is reused only when it is
	 * already an instance of that class, so a view is never rebound as a row of another type. For
	 * example, with five blocks the row at position 4 is bound with the last-row flag true and
	 * rows 0–3 with false.
	 */
	@Override
	public View getView(int position, View v, ViewGroup pv) {
		View view = null;
		TodayBlock block = (TodayBlock)getItem(position);
		if(block == null)
			return null;
		int type = getItemViewType(position);
		if(type == VIEW_TYPE_TITLE){
			// Title rows get the flag position != 0, so it is false only for a title at the very
			// top of the list.
			if(v != null && (v instanceof TodayTitleItemUI)){
				view = v;
				((TodayTitleItemUI)view).setData(block, position != 0);
			}else{
				view = new TodayTitleItemUI(act,uiScaleX);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayTitleItemUI)view).setData(block, position != 0);
			}
		}else if(type == VIEW_TYPE_DORVETRA){
			if(v != null && (v instanceof TodayDorvetraItemUI)){
				view = v;
				((TodayDorvetraItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayDorvetraItemUI(act,uiScaleX,callback);
				dorvetraUIs.add((TodayDorvetraItemUI)view);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayDorvetraItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_ACTIVITY){
			if(v != null && (v instanceof TodayActivityItemUI)){
				view = v;
				((TodayActivityItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayActivityItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayActivityItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_TING){
			if(v != null && (v instanceof TodayAudioItemUI)){
				view = v;
				((TodayAudioItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayAudioItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayAudioItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_HUIBEN){
			if(v != null && (v instanceof TodayHuibenItemUI)){
				view = v;
				((TodayHuibenItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayHuibenItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayHuibenItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_MOVIE){
			if(v != null && (v instanceof TodayVideoItemUI)){
				view = v;
				((TodayVideoItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayVideoItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayVideoItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_WEB){
			if(v != null && (v instanceof TodayWebItemUI)){
				view = v;
				((TodayWebItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayWebItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayWebItemUI)view).setData(block, position == getCount() - 1);
			}
		}else if(type == VIEW_TYPE_AD){
			if(v != null && (v instanceof TodayAdItemUI)){
				view = v;
				((TodayAdItemUI)view).setData(block, position == getCount() - 1);
			}else{
				view = new TodayAdItemUI(act,uiScaleX,callback);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
				((TodayAdItemUI)view).setData(block, position == getCount() - 1);
			}
		}
		// A type that matches no branch gets an empty placeholder row.
		if(view == null){
			view = new View(act);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	/**
	 * Copies the caller's elements into the adapter's own list, so later changes to the passed
	 * list don't reach the rows; null or an empty list clears every row. notifyDataSetChanged then
	 * makes the list call getCount and getView again.
	 */
	public void setData(ArrayList<TodayBlock> data){
		blocks.clear();
		if(data != null && data.size() > 0)
			blocks.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * blocks is assigned in the constructor and never reassigned, so only its size decides the
	 * answer.
	 */
	public boolean hasData(){
		return blocks != null && blocks.size() > 0;
	}
	/**
	 * Reads the block at position, so position must be below getCount(); getItem returns null past
	 * the end.
	 */
	@Override
	public int getItemViewType(int position) {
		TodayBlock block = (TodayBlock)getItem(position);
		int type;
		// Each case maps one resType value to a row type: 0x80000000 selects the title row and the
		// other seven values select the content rows.
		switch (block.getResType()) {
			case 0x80000000:
				type = VIEW_TYPE_TITLE;
				break;
			case 48:
				type = VIEW_TYPE_DORVETRA;
				break;
			case 240:
				type = VIEW_TYPE_ACTIVITY;
				break;
			case 96:
				type = VIEW_TYPE_MOVIE;
				break;
			case 112:
				type = VIEW_TYPE_HUIBEN;
				break;
			case 224:
				type = VIEW_TYPE_WEB;
				break;
			case 272:
				type = VIEW_TYPE_AD;
				break;
			case 80:
				type = VIEW_TYPE_TING;
				break;
			// Unlisted types fall back to BaseAdapter's value, 0, which matches none of the
			// constants above.
			default:
				type = super.getItemViewType(position);
				break;
		}
		return type;
	}

}
