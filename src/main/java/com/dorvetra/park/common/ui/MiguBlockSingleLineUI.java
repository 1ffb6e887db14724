/*
 * Shows a block's resources as one horizontal row of cells inside a vertical container that ends
 * with a gray spacer strip. setData matches the block's content list against the row's existing
 * children by index. Cells whose type matches are rebound, mismatches are swapped for views from
 * the callback, surplus cells are removed and missing ones appended. The last block is kept so the
 * next call can tell whether its base type changed, in which case the whole row is rebuilt.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

/**
 * 单行横向排列的资源块
 * 
 */
public class MiguBlockSingleLineUI extends LinearLayout implements IBlockUI{
	/**
	 * Block from the previous setData call; its base type decides whether the existing cells may
	 * be reused.
	 */
	private XbResourceBlock block;
	private float uiScale;
	private LinearLayout layout;
	private IXbResBlockLineUICallback callback;
	private Activity act;

	public MiguBlockSingleLineUI(Activity act,float uiScale,IXbResBlockLineUICallback callback) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale=uiScale;
		this.callback=callback;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		
		
		layout = new LinearLayout(act);
        layout.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        
		// Right padding comes from the same getLeft lookup that sets each cell's left margin, here
		// with type -1 and the first-item flag, scaled by uiScale.
		layout.setPadding(0, 0, (int)(XbResBlockUIData.getLeft(-1, true)*uiScale), 0);
		
        this.addView(layout);
		
        // The spacer is sized with Manager.getUiScaleX, not uiScale: a 22-unit strip below a
        // 10-unit top margin.
        float density = Manager.getUiScaleX(act); 
		
		View blankView = new View(act);
		blankView.setBackgroundColor(0xfff0f0f0);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Math.round(22*density));
		params.topMargin = Math.round(10*density);
		params.height = Math.round(22*density);
		blankView.setLayoutParams(params);
		this.addView(blankView);
	}

	@Override
	public int getResType() {
		return block!=null?block.getResType():-1;
	}

	@Override
	public void setData(XbResourceBlock block) {
		setData(block,false);
	}

	@Override
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		// A change of base type clears every cell, so size below becomes 0 and every cell is built
		// fresh through the callback.
		if(this.block!=null && XbResourceType.getBaseType(this.block.getResType())!=XbResourceType.getBaseType(block.getResType()))
			layout.removeAllViews();
		
		this.block = block;
		
		int size=layout.getChildCount(),i;
		XbResource res=null;

		ArrayList<XbResource> contents = block.getContents();
		int size_ = contents.size();
		IXbResUI child;
		View ui;
		// With at least as many cells as items, walk backward so removing trailing cells does not
		// shift indices still to visit; for 5 cells and 3 items, cells 4 and 3 are removed and 2
		// to 0 are rebound.
		if(size>=size_){
			for(i=size-1;i>=0;i--){
				if(i<size_){
					res = contents.get(i);
					ui = layout.getChildAt(i);
					// A cell of the item's type is rebound in place; otherwise it is replaced at
					// the same index by a callback view, or the slot is dropped if the callback
					// returns null.
					if(((IXbResUI)ui).getResType() == res.getResType())
						((IXbResUI)ui).setData(contents.get(i),block.getResType(),needTopPadding);
					else{
                        layout.removeViewAt(i);
                        child = callback.getXbResUI(res.getResType());
						if(child!=null){
							child.setData(contents.get(i),block.getResType(),needTopPadding);
							LinearLayout.LayoutParams params =
									new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// Only the first cell passes true to getLeft, so it may get a
							// different left margin from the cells after it.
							params.leftMargin = (int)(XbResBlockUIData.getLeft(res.getResType(),(i==0))*uiScale);
							((View)child).setLayoutParams(params);
                            layout.addView((View)child,i);
						}
					}
				}else{
                    layout.removeViewAt(i);
				}
			}
		}else{
			// With fewer cells than items, walk forward: existing indices are rebound or replaced,
			// and the remaining items are appended at the end.
			for(i=0;i<size_;i++){
				res = contents.get(i);
				if(i<size){
					ui = layout.getChildAt(i);
					if(((IXbResUI)ui).getResType() == res.getResType())
						((IXbResUI)ui).setData(contents.get(i),block.getResType(),needTopPadding);
					else{
                        layout.removeViewAt(i);
						child = callback.getXbResUI(res.getResType());
						if(child!=null){
							child.setData(contents.get(i),block.getResType(),needTopPadding);
							LinearLayout.LayoutParams params =
									new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.leftMargin = (int)(XbResBlockUIData.getLeft(res.getResType(),(i==0))*uiScale);
							((View)child).setLayoutParams(params);
                            layout.addView((View)child,i);
						}else{
							// The placeholder keeps this index filled so later cells keep their
							// positions; it reports type -1, so unless an item has that type it is
							// replaced on the next call.
							child = new DefaultIXbResUI(this.getContext());
                            layout.addView((View)child,i);
						}
					}
				}else{
					child = callback.getXbResUI(res.getResType());
					if(child!=null){
						child.setData(contents.get(i),block.getResType(),needTopPadding);
						LinearLayout.LayoutParams params =
								new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.leftMargin = (int)(XbResBlockUIData.getLeft(res.getResType(),(i==0))*uiScale);
						((View)child).setLayoutParams(params);
                        layout.addView((View) child);
					}
				}
			}
		}
		
	}
	
	/**
	 * Slot filler whose setData ignores its arguments.
	 */
	private class DefaultIXbResUI extends View implements IXbResUI{
		public DefaultIXbResUI(Context context) {
			super(context);
		}

		@Override
		public int getResType() {
			return -1;
		}

                @Override
                public void setData(XbResource res, int blockResType, boolean needTopPadding) {

                }
        }

}
