/*
 * Lays a block's resources out as a table whose row and column counts come from the block, with a
 * short gray spacer placed below it. The one-argument setData rebuilds the empty TableRows and
 * must run before the two-argument form, which reads the rows and columns it stored. Content index
 * i maps to a row and column; dealChildUI rebinds or replaces the cell at that position, and
 * newChildUI inserts a fresh one there. Cells come from the callback, with a placeholder view when
 * it returns null.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

/**
 * 按行列排成表格的资源块
 * 
 */
public class MiguBlockTableUI extends RelativeLayout implements IBlockUI{
	private XbResourceBlock block;
	private float uiScale;
	private TableLayout layout;
	private IXbResBlockMoreLineUICallback callback;
	private Context context;
	/**
	 * Grid size stored by the one-argument setData; the two-argument form depends on it.
	 */
	private int rows,columns;
	private TableRow[] tableRows;
	private TableRow[] child;
	private Activity act;

	public MiguBlockTableUI(Activity act,float uiScale,IXbResBlockMoreLineUICallback callback) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale=uiScale;
		this.setBackgroundColor(Color.WHITE);
		this.callback=callback;
		this.context=act.getApplicationContext();
		
		layout = new TableLayout(context);
		// Id 333 is what the spacer's BELOW rule refers to.
		layout.setId(333);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        layout.setLayoutParams(params);
        layout.setPadding(0, 0, (int)(XbResBlockUIData.getLeft(-1, true)*uiScale), 0);
        layout.setStretchAllColumns(true);
        this.addView(layout);
        
		View blankView = new View(act);
		blankView.setBackgroundColor(0xfff0f0f0);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Math.round(22*uiScale));
		// This overrides the 22*uiScale height passed to the constructor, so the spacer is
		// 10*uiScale tall.
		params.height = Math.round(10*uiScale);
		params.addRule(RelativeLayout.BELOW,333);
		blankView.setLayoutParams(params);
		this.addView(blankView);
	}

	@Override
	public int getResType() {
		return block!=null?block.getResType():-1;
	}

	@Override
	public void setData(XbResourceBlock block) {
		// setData with one argument replaces the table's rows with fresh TableRows on every call.
		rows = block.line;
		columns = block.list;
		layout.removeAllViews();
		tableRows=new TableRow[rows];
		for(int i=0;i<rows;i++){
			tableRows[i]=new TableRow(context);
			layout.addView(tableRows[i]);
		}
		setData(block,false);
	}

	@Override
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		// Rebuilt on each call from the table's current children, so it always holds the TableRows
		// made by the one-argument setData.
		child=new TableRow[rows];
		for(int i=0;i<rows;i++){
			child[i] =(TableRow) layout.getChildAt(i);
		}
		// A change of base type empties every row, so size becomes 0 and every cell goes through
		// newChildUI.
		if(this.block!=null && XbResourceType.getBaseType(this.block.getResType())!=XbResourceType.getBaseType(block.getResType())){
			for(int i=0;i<rows;i++){
				child[i].removeAllViews();
			}
		}
		
		this.block = block;
		int size=0,temChildsize=0;
		ArrayList<XbResource> contents = block.getContents();
		// size totals cells across all rows and is compared with the item count to choose
		// shrinking or growing.
		for(int i=0;i<rows;i++){
			size+=child[i].getChildCount();
		}
		int size_ = contents.size();
		// Shrinking walks backward so removals do not shift cells still to visit. Index i sits in
		// row i/columns at column i-columns*row: with 3 columns, i=7 is row 2, column 1.
		if(size>=size_){
			for(int i=size-1;i>=0;i--){
				int temp=i/columns;
				if(i<size_){
					XbResource res = contents.get(i);
					dealChildUI(i,temp,child[temp],res,needTopPadding);
				}else{
					if(temp<rows){
						temChildsize=i-columns*(temp);
						if(child[temp].getChildAt(temChildsize)!=null){
							child[temp].removeViewAt(temChildsize);
						}
					}else{
						// A row index at or past rows removes that whole child of the table
						// instead of a cell.
						if(layout.getChildAt(temp)!=null){
							layout.removeViewAt(temp);
						}
					}
				}
			}
		}else{
			// Growing walks forward; indices below the old total are rebound, the rest are created
			// by newChildUI.
			for(int i=0;i<size_;i++){
				XbResource res = contents.get(i);
				int temp=i/columns;
				if(i<size){
					dealChildUI(i,temp,child[temp],res,needTopPadding);
				}else{
					newChildUI(i,temp,child[temp],res,needTopPadding);
				}
			}
		}
	}
	/**
	 * Finds the cell at column i-columns*y of the given row; an empty slot is filled by
	 * newChildUI, a cell of another type is replaced in place, and new cells get a 24*uiScale left
	 * margin.
	 */
	public void dealChildUI(int i,int y,TableRow tabrow,XbResource res,boolean needTopPadding){
		
		int temChildsize=i-columns*(y);
        View ui = tabrow.getChildAt(temChildsize);
        IXbResUI child = (IXbResUI)ui;
		if(child==null){
			newChildUI(i,y,tabrow,res,needTopPadding);
		}else{
			if(child.getResType() == res.getResType())
				child.setData(res,block.getResType(),needTopPadding);
			else{
				tabrow.removeViewAt(temChildsize);
				child = callback.getXbResUI(res.getResType(),block);
				if(child!=null){
					child.setData(res,block.getResType(),needTopPadding);
					TableRow.LayoutParams params =
							new TableRow.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int)(24*uiScale);
					((View) child).setLayoutParams(params);
					tabrow.addView((View)child,temChildsize);
				}else{
					// Placeholder reporting type -1 keeps the column positions of later cells in
					// this row.
					IXbResUI child_default = new DefaultIXbResUI(this.getContext());
					tabrow.addView((View)child_default,temChildsize);
				}
			}
		}
	}

	/**
	 * Creates a cell from the callback, using a placeholder if the callback returns nothing.
	 */
	public void newChildUI(int i,int y,TableRow tabrow,XbResource res,boolean needTopPadding){
		// The cell is inserted at its column index, so items processed in order land left to
		// right.
		int temChildsize=i-columns*(y);
		IXbResUI child = callback.getXbResUI(res.getResType(),block);
		if(child!=null){
			child.setData(res,block.getResType(),needTopPadding);
			TableRow.LayoutParams params =
					new TableRow.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int)(24*uiScale);
			((View) child).setLayoutParams(params);
			tabrow.addView((View)child,temChildsize);
		}else{
			IXbResUI child_default = new DefaultIXbResUI(this.getContext());
			tabrow.addView((View)child_default,temChildsize);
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
