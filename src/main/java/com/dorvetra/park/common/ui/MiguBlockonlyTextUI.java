/*
 * Shows a block's resources as a vertical list between a thin gray divider at the top and a gray
 * spacer at the bottom. setData matches the block's content list against the list's existing
 * children by index. Cells whose type matches are rebound, others are replaced by views from the
 * callback, surplus cells are removed and missing ones appended. The previous block is kept so
 * that a change of base type clears the list and rebuilds it.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

/**
 * 顶部分隔线加纵向排列的文字资源块
 * 
 */
public class MiguBlockonlyTextUI extends LinearLayout implements IBlockUI{
	private XbResourceBlock block;
	private float uiScale;
	private LinearLayout layout;
	private IXbResBlockLineUICallback callback;
	private Activity act;

	public MiguBlockonlyTextUI(Activity act,float uiScale,IXbResBlockLineUICallback callback) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale=uiScale;
		this.callback=callback;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		
		
		// Divider 2*uiScale high, inset 24*uiScale on each side, placed above the list.
		TextView line=new TextView(act);
		LinearLayout.LayoutParams lineparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(2 * uiScale));
		line.setBackgroundColor(0xffbbbbbb);
		lineparams.leftMargin = (int) (24 * uiScale);
		lineparams.rightMargin = (int) (24 * uiScale);
		line.setLayoutParams(lineparams);
		this.addView(line);
		
		
		layout = new LinearLayout(act);
        layout.setOrientation(VERTICAL);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        
		layout.setPadding(0, 0, (int)(XbResBlockUIData.getLeft(-1, true)*uiScale), 0);
		
        this.addView(layout);
		
        // The bottom spacer is sized with Manager.getUiScaleX, not uiScale: 22 units high after a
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
		// A change of base type clears every cell, so size below is 0 and all items are built
		// through the callback.
		if(this.block!=null && XbResourceType.getBaseType(this.block.getResType())!=XbResourceType.getBaseType(block.getResType()))
			layout.removeAllViews();
		
		this.block = block;
		
		int size=layout.getChildCount(),i;
		XbResource res=null;

		ArrayList<XbResource> contents = block.getContents();
		int size_ = contents.size();
		IXbResUI child;
		View ui;
		// Walk backward when cells outnumber items so trailing removals do not shift indices still
		// to visit; for 4 cells and 2 items, cells 3 and 2 go and 1 and 0 are rebound.
		if(size>=size_){
			for(i=size-1;i>=0;i--){
				if(i<size_){
					res = contents.get(i);
					ui = layout.getChildAt(i);
					if(((IXbResUI)ui).getResType() == res.getResType())
						((IXbResUI)ui).setData(contents.get(i),block.getResType(),needTopPadding);
					else{
                        layout.removeViewAt(i);
                        // The callback here also receives the constant 10, the item and the block;
                        // a null result leaves this slot out.
                        child = callback.getXbResUI(res.getResType(),10,res,block);
						if(child!=null){
							child.setData(contents.get(i),block.getResType(),needTopPadding);
							LinearLayout.LayoutParams params =
									new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// Each cell gets a fixed 24*uiScale left margin, the same as the
							// divider's inset.
							params.leftMargin = (int) (uiScale * 24);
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
			// the rest are appended.
			for(i=0;i<size_;i++){
				res = contents.get(i);
				if(i<size){
					ui = layout.getChildAt(i);
					if(((IXbResUI)ui).getResType() == res.getResType())
						((IXbResUI)ui).setData(contents.get(i),block.getResType(),needTopPadding);
					else{
                        layout.removeViewAt(i);
						child = callback.getXbResUI(res.getResType(),10,res,block);
						if(child!=null){
							child.setData(contents.get(i),block.getResType(),needTopPadding);
							LinearLayout.LayoutParams params =
									new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.leftMargin = (int) (uiScale * 24);
							((View)child).setLayoutParams(params);
                            layout.addView((View)child,i);
						}else{
							// The placeholder keeps the index filled so later cells keep their
							// positions; it reports type -1, so unless an item has that type it is
							// replaced on the next call.
							child = new DefaultIXbResUI(this.getContext());
                            layout.addView((View)child,i);
						}
					}
				}else{
					// New items are appended at the end; a null from the callback adds nothing.
					child = callback.getXbResUI(res.getResType(),10,res,block);
					if(child!=null){
						child.setData(contents.get(i),block.getResType(),needTopPadding);
						LinearLayout.LayoutParams params =
								new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.leftMargin = (int)(uiScale * 24);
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
