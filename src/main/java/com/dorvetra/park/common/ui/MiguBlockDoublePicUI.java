/*
 * Renders a content block as one table row holding at most two resource cells side by side,
 * followed by a light grey strip that separates it from the next block. The constructor builds the
 * fixed structure: an inner TableLayout with a single TableRow, then the strip. setData reuses
 * cells already in the row when their resource type still matches. It asks the callback for new
 * cell views when the type differs or a slot is empty, so a recycled instance can be fed different
 * blocks.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

public class MiguBlockDoublePicUI extends TableLayout implements IBlockUI {

	/**
	 * Empty placeholder cell reporting type -1. It is inserted when the callback supplies no view
	 * for a slot, so the second cell keeps index 1.
	 */
	private class DefaultIXbResUI extends View implements IXbResUI{
		public DefaultIXbResUI(Context context) {
			super(context);
		}
		public int getResType() {
			return -1;
		}
		public void setData(XbResource res, int blockResType,
				boolean needTopPadding) {
		}
	}
	/**
	 * The activity; its application context backs this view and the inner table, while the row and
	 * strip are created from the activity itself.
	 */
	private Activity act;
	/**
	 * Supplies a cell view for a given resource type; it may return null.
	 */
	private IXbResBlockLineUICallback callback;
	/**
	 * Last block passed to setData; null until the first call.
	 */
	private XbResourceBlock block;
	private TableLayout layout;
	private TableRow tableRow;
	private float uiScale;
	
	public MiguBlockDoublePicUI(Activity act,float uiScale,IXbResBlockLineUICallback callback){
		super(act.getApplicationContext());
		this.act=act;
		this.uiScale = uiScale;
		this.callback=callback;
		setBackgroundColor(Color.WHITE);
		Context context=act.getApplicationContext();
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		layout=new TableLayout(context);
		layout.setLayoutParams(tableRowParams);
		// Right padding uses the left margin for type -1 flagged as first, scaled, so the row's
		// right edge mirrors a first cell's left margin.
		layout.setPadding(0, 0, (int) (XbResBlockUIData.getLeft(-1, true)*uiScale), 0);
		addView(layout);
		
		tableRow = new TableRow(act);
        layout.addView(tableRow);
		
		View space = new View(act);
		space.setBackgroundColor(0xfff0f0f0);
		// The strip ends up 10*uiScale tall with a 22*uiScale top margin; with uiScale 1.5 that is
		// 15 px tall, 33 px below the row.
		TableLayout.LayoutParams params_space = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				Math.round(22 * uiScale));;
		params_space.topMargin = Math.round(22 * uiScale);
		params_space.height = Math.round(10 * uiScale);
		space.setLayoutParams(params_space);
		addView(space);
		
		
	}
	
	public int getResType() {
		// Type -1 before any block has been set.
		return block != null?block.getResType():-1;
	}

	public void setData(XbResourceBlock block) {
		setData(block, false);
	}

	/**
	 * Reads the first block contents, so contents must hold at least two entries, and at least as
	 * many as the row currently has cells when that is two or more.
	 */
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		
		TableRow row=(TableRow)layout.getChildAt(0);
		
		// A change of base type clears every cell, so old cells are never matched against
		// resources of another kind.
		if(this.block!=null &&
				XbResourceType.getBaseType(this.block.getResType()) !=
				XbResourceType.getBaseType(block.getResType())
				){
			row.removeAllViews();
		}
		this.block=block;
		
		int count = row.getChildCount();
		ArrayList<XbResource> contents = block.getContents();
		int c = 2;
		// The row already has at least two cells. Walking backwards lets each removeViewAt(i) drop
		// trailing cells without shifting the indices still to be visited. Indices 0 and 1 are
		// refreshed or replaced; every index from 2 up is removed.
		if(count >= c){
			for(int i=count-1;i>=0;i--){
				XbResource res = contents.get(i);
				if(i < c){
					View child = row.getChildAt(i);
					if(((IXbResUI)child).getResType() == res.getResType()){
						((IXbResUI)child).setData(contents.get(i), block.getResType(), needTopPadding);
					}else{
						row.removeViewAt(i);
						IXbResUI resUI = callback.getXbResUI(res.getResType());
						if(resUI != null){
							resUI.setData(contents.get(i), block.getResType(), needTopPadding);
							TableRow.LayoutParams params=new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
							// Margin comes from XbResBlockUIData for the resource type, with the
							// first-cell flag set only for index 0, multiplied by uiScale.
							params.leftMargin=(int) (XbResBlockUIData.getLeft(res.getResType(), i==0)*uiScale);
							((View)resUI).setLayoutParams(params);
							row.addView((View)resUI,i);
						}
					}
				}else{
					row.removeViewAt(i);
				}
			}

		}else{
			// Fewer than two cells: fill slots 0 and 1, updating or replacing a cell that already
			// exists and appending where none does.
			for(int i=0;i<c;i++){
				XbResource res = contents.get(i);
				if(i < count){//已经加载了子项目
					View child = row.getChildAt(i);
					if(((IXbResUI)child).getResType() == res.getResType()){
						((IXbResUI)child).setData(contents.get(i), block.getResType(),needTopPadding);
					}else{
						row.removeViewAt(i);
						IXbResUI resUI = callback.getXbResUI(res.getResType());
						
						if(resUI != null){
							resUI.setData(contents.get(i), block.getResType(), needTopPadding);
							TableRow.LayoutParams params=new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
							params.leftMargin=(int) (XbResBlockUIData.getLeft(res.getResType(), i==0)*uiScale);
							((View)resUI).setLayoutParams(params);
							
							row.addView((View)resUI,i);
						}else{
							// A placeholder replaces a mismatched cell when the callback returns
							// null, so index 1 still lines up with contents.get(1).
							resUI = new DefaultIXbResUI(getContext());
							row.addView((View)resUI,i);
						}
					}
				}else{
					// Slot not yet filled; when the callback returns null nothing is appended, and
					// the next call sees a shorter row.
					IXbResUI resUI = callback.getXbResUI(res.getResType());
					if(resUI != null){
						resUI.setData(contents.get(i), block.getResType(), needTopPadding);
						TableRow.LayoutParams params=new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
						params.leftMargin=(int) (XbResBlockUIData.getLeft(res.getResType(), i==0)*uiScale);
						((View)resUI).setLayoutParams(params);
						
						row.addView((View)resUI);
					}
				}
			}
		}
	}
	

	

}
