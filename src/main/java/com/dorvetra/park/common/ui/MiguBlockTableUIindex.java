/*
 * Builds a home-page table of item views from a ResultEntity, sized by its getRow and getColumn
 * counts. The one-argument setData rebuilds empty TableRows and then delegates, so it must run
 * before the two-argument form, which reads the stored rows and columns. Each item in getTagIList
 * is mapped to a row and column and shown in a BlockItemUIindex cell built from the activity,
 * uiScale and the block.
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
import com.dorvetra.ui.item.BlockItemUIindex;
import com.dorvetra.dorvetra.bean.IndexBean.ResultEntity;
import com.dorvetra.dorvetra.bean.IndexBean.ResultEntity.TagIListEntity;

import java.util.List;

/**
 * 首页按行列排成表格的资源块
 * 
 */
public class MiguBlockTableUIindex extends RelativeLayout implements IBlockUIindex{
	/**
	 * Current entity; getResType reports its getT value, or -1 before any has been set.
	 */
	private ResultEntity block;
	private float uiScale;
	private TableLayout layout;
	private Context context;
	private int rows,columns;
	private TableRow[] tableRows;
	private TableRow[] child;
	private Activity act;

	public MiguBlockTableUIindex(Activity act,float uiScale) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale=uiScale;
		this.setBackgroundColor(Color.WHITE);
		this.context=act.getApplicationContext();
		
		layout = new TableLayout(context);
		layout.setId(333);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        layout.setLayoutParams(params);
        // No padding and no spacer view are added here.
        layout.setPadding(0, 0, 0, 0);
        layout.setStretchAllColumns(true);
        this.addView(layout);
	}

	@Override
	public int getResType() {
		return block!=null?block.getT():-1;
	}

	@Override
	public void setData(ResultEntity block) {
		// Rows and columns come from getRow and getColumn. Each call replaces the TableRows of
		// the previous call.
		rows = block.getRow();
		columns = block.getColumn();
		layout.removeAllViews();
		tableRows=new TableRow[rows];
		for(int i=0;i<rows;i++){
			tableRows[i]=new TableRow(context);
			layout.addView(tableRows[i]);
		}
		setData(block,false);
	}

	@Override
	public void setData(ResultEntity block, boolean needTopPadding) {
		child=new TableRow[rows];
		for(int i=0;i<rows;i++){
			child[i] =(TableRow) layout.getChildAt(i);
		}
		// Once a block has been set, each later call empties every row first, so size below is 0
		// and cells are rebuilt from the new list.
		if(this.block!=null ){
			for(int i=0;i<rows;i++){
				child[i].removeAllViews();
			}
		}
		
		this.block = block;
		int size=0,temChildsize=0;
		List<TagIListEntity>  contents =block.getTagIList();
		for(int i=0;i<rows;i++){
			size+=child[i].getChildCount();
		}
		int size_ = contents.size();
		// Index i goes to row i/columns, column i-columns*row; with 4 columns, i=5 is row 1,
		// column 1. Shrinking walks backward so removals do not shift cells still to visit.
		if(size>=size_){
			for(int i=size-1;i>=0;i--){
				int temp=i/columns;
				if(i<size_){
					TagIListEntity res = contents.get(i);
					dealChildUI(i,temp,child[temp],res,needTopPadding);
				}else{
					// Rows past the stored count are removed from the table as a whole.
					if(temp<rows){
						temChildsize=i-columns*(temp);
						if(child[temp].getChildAt(temChildsize)!=null){
							child[temp].removeViewAt(temChildsize);
						}
					}else{
						if(layout.getChildAt(temp)!=null){
							layout.removeViewAt(temp);
						}
					}
				}
			}
		}else{
			for(int i=0;i<size_;i++){
				TagIListEntity res = contents.get(i);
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
	 * Rebinds the cell whose getResType equals the item's getT; an empty slot goes through
	 * newChildUI, and a mismatched cell is replaced by a new BlockItemUIindex at the same column.
	 */
	public void dealChildUI(int i,int y,TableRow tabrow,TagIListEntity res,boolean needTopPadding){
		
		int temChildsize=i-columns*(y);
         BlockItemUIindex child = (BlockItemUIindex)tabrow.getChildAt(temChildsize);
		if(child==null){
			newChildUI(i,y,tabrow,res,needTopPadding);
		}else{
			if(child.getResType() == res.getT())
				child.setData(res,block.getT(),needTopPadding);
			else{
				tabrow.removeViewAt(temChildsize);
				boolean addLine=false;
				// addLine is true only when the item's title is non-null and non-empty.
				if(res.getITitle()!=null&&!res.getITitle().equals("")){//带标题
					addLine=true;
				}
				child = new BlockItemUIindex(act,uiScale,false,addLine,block);
				if(child!=null){
					child.setData(res,block.getT(),needTopPadding);
					TableRow.LayoutParams params =
							new TableRow.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Every cell gets the same 24*uiScale left margin.
					params.leftMargin = (int)(24*uiScale);
					child.setLayoutParams(params);
					tabrow.addView(child,temChildsize);
				}
			}
		}
	}

	/**
	 * Creates the cell for item i and inserts it at column i-columns*y of the given row.
	 */
	public void newChildUI(int i,int y,TableRow tabrow,TagIListEntity res,boolean needTopPadding){
		int temChildsize=i-columns*(y);
		boolean addLine=false;
		if(res.getITitle()!=null&&!res.getITitle().equals("")){//带标题
			addLine=true;
		}
		BlockItemUIindex child = new BlockItemUIindex(act,uiScale,false,addLine,block);
		if(child!=null){
			child.setData(res,block.getT(),needTopPadding);
			TableRow.LayoutParams params =
					new TableRow.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int)(24*uiScale);
			child.setLayoutParams(params);
			tabrow.addView(child,temChildsize);
		}
	}
	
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
