/*
 * Builds a toolbar row that pairs a play-mode cycler (icon plus mode name, read from
 * TingRetriever) with an optional edit bar for selecting and deleting list items. The list is
 * reached through ISelectInterface. refresh reads its select mode, data and selection state to
 * decide which views are visible and enabled, and clicks on select-all, delete, edit and cancel
 * call back into it. Both rows fill the parent's width at the same height with no placement rules,
 * so they share the same area, and visibility switching decides what is seen. An optional Callback
 * lets the owner take over the cancel button.
 */
package com.dorvetra.park.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.ting.play.TingRetriever;

public class EditItemUI extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Base sizes are in design units and are multiplied by uiScale wherever they are used.
	 */
	private static final int BASE_ICON_WIDTH = 41;
	private static final int BASE_ICON_HEIGHT = 30;
	private static final int BASE_HEIGHT = 66;
	private static final int BASE_LEFT = 34;
	private static final int BASE_NAME_PADDINGLEFT = 15;
	private static final int COLOR_TEXTCOLOR = 0xff666666;
	private static final int COLOR_DISABLE_TEXTCOLOR = 0xffcccccc;
	private static final int COLOR_BGCOLOR = 0xfff7f7f7;
	private static final int BASE_TEXTBTN_PADDINGH = 28;
	private static final int BASE_SPLITLINE_HEIGHT = 50;
	private static final int BASE_EDIT_HEIGHT = 39;
	private static final int BASE_EDIT_WIDTH = 42;
	private static final int BASE_TEXTSIZE = 32;
	private ImageView iconView;
	private TextView nameView,allSelectView,deleteView,cancleView,editView;
	private LinearLayout cycleLayout;
	private RelativeLayout editLayout;
	private ISelectInterface selectInterface;
	/**
	 * Remembered from the last refresh so that the cancel click restores the cycler only when it
	 * was allowed.
	 */
	private boolean canShowCycle = false;
	private Callback callback;
	
	/**
	 * Returns true when the owner has handled cancel itself; onClick then skips its default return
	 * to the normal state.
	 */
	public static interface Callback{
		public boolean cancle();
	};
	/**
	 * Without a callback, cancel always runs the default restore. When showEditView is false,
	 * editLayout and its buttons stay null, and refresh stops after handling the cycler.
	 */
	public EditItemUI(Context context,float uiScale,ISelectInterface selectInterface,boolean showEditView) {
		super(context);
		this.selectInterface = selectInterface;
		setBackgroundColor(COLOR_BGCOLOR);
		createCycleLayout(context,uiScale);
		if(showEditView)
			createEditLayout(context,uiScale);
		
	}
	public EditItemUI(Context context,float uiScale,ISelectInterface selectInterface,boolean showEditView,Callback callback) {
		super(context);
		this.selectInterface = selectInterface;
		this.callback = callback;
		setBackgroundColor(COLOR_BGCOLOR);
		createCycleLayout(context,uiScale);
		if(showEditView)
			createEditLayout(context,uiScale);
		
	}
	private void createEditLayout(Context context, float uiScale) {
		int height = (int)(uiScale * BASE_HEIGHT);
		editLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
		editLayout.setLayoutParams(lp_l);
		addView(editLayout);

		// A ColorStateList picks the first state set that matches, so enabled views get the dark
		// colour and the empty set catches every disabled view with grey. Only select-all and
		// delete use it; edit and cancel have a fixed colour.
		int[][] states = new int[][]{
			    new int[]{android.R.attr.state_enabled}, // enabled
			    new int[]{} // disabled
			};

			int[] colors = new int[]{
			    COLOR_TEXTCOLOR,
			    COLOR_DISABLE_TEXTCOLOR
			};

			ColorStateList myList = new ColorStateList(states, colors);
			
		// leftMarin holds the 28-unit inner padding and rightMarin the 34-unit edge padding.
		// Select-all puts the edge padding on its left and delete puts it on its right, so the
		// pair sits symmetrically around the split line.
		int leftMarin =  (int)(uiScale * BASE_TEXTBTN_PADDINGH);
		int rightMarin = (int)(uiScale * BASE_LEFT);
		allSelectView = new TextView(context);
		// These resource ids serve both the RIGHT_OF rules below and the id dispatch in onClick.
		allSelectView.setId(R.id.parkeditlayout_allselect);
		allSelectView.setOnClickListener(this);
		allSelectView.setGravity(Gravity.CENTER);
		allSelectView.setPadding(rightMarin, 0, leftMarin, 0);
		// No text is set here; refresh writes it according to the all-selected state.
		allSelectView.setTextColor(myList);
		allSelectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE*uiScale);
		android.widget.RelativeLayout.LayoutParams lp_all = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height);
		allSelectView.setLayoutParams(lp_all);
		editLayout.addView(allSelectView);

		View splitLine = new View(context);
		splitLine.setId(R.id.parkeditlayout_splitline);
		splitLine.setBackgroundColor(COLOR_DISABLE_TEXTCOLOR);
		// The split line is a fixed 2 px wide and is not scaled; only its height follows uiScale.
		RelativeLayout.LayoutParams lp_splitLine = new RelativeLayout.LayoutParams(2,(int)(uiScale*BASE_SPLITLINE_HEIGHT));
		lp_splitLine.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_splitLine.addRule(RelativeLayout.RIGHT_OF, R.id.parkeditlayout_allselect);
		splitLine.setLayoutParams(lp_splitLine);
		editLayout.addView(splitLine);

		deleteView = new TextView(context);
		deleteView.setId(R.id.parkeditlayout_delete);
		deleteView.setOnClickListener(this);
		deleteView.setGravity(Gravity.CENTER);
		deleteView.setText("删除");
		deleteView.setPadding(leftMarin, 0, rightMarin, 0);
		deleteView.setTextColor(myList);
		deleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TEXTSIZE*uiScale);
		android.widget.RelativeLayout.LayoutParams lp_delete = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		lp_delete.addRule(RelativeLayout.RIGHT_OF, R.id.parkeditlayout_splitline);
		deleteView.setLayoutParams(lp_delete);
		editLayout.addView(deleteView);

		editView = new TextView(context);
		editView.setId(R.id.parkeditlayout_edit);
		editView.setOnClickListener(this);
		editView.setGravity(Gravity.CENTER);
		editView.setPadding(rightMarin, 0, rightMarin, 0);
		editView.setTextColor(COLOR_TEXTCOLOR);
		editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE*uiScale);
		editView.setText("编辑");
		RelativeLayout.LayoutParams lp_edit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		// Edit and cancel both align to the parent's right edge, so they occupy the same spot, and
		// refresh and onClick keep only one of them visible.
		lp_edit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		editView.setLayoutParams(lp_edit);
		editLayout.addView(editView);

		cancleView = new TextView(context);
		cancleView.setId(R.id.parkeditlayout_cancle);
		cancleView.setOnClickListener(this);
		cancleView.setGravity(Gravity.CENTER);
		cancleView.setPadding(rightMarin, 0, rightMarin, 0);
		cancleView.setTextColor(COLOR_TEXTCOLOR);
		cancleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TEXTSIZE*uiScale);
		cancleView.setText("取消");
		RelativeLayout.LayoutParams lp_cancle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		lp_cancle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancleView.setLayoutParams(lp_cancle);
		editLayout.addView(cancleView);
	}
	private void createCycleLayout(Context context,float uiScale) {
		
		cycleLayout = new LinearLayout(context);
		cycleLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp_cycle = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(uiScale * BASE_HEIGHT));
		cycleLayout.setLayoutParams(lp_cycle);
		addView(cycleLayout);
		
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Vertical padding centres the icon inside the row: at uiScale 1.0 it is (66-30)/2 = 18 px
		// top and bottom, leaving 30 px for the image.
		iconView.setPadding(0,(int)((BASE_HEIGHT-BASE_ICON_HEIGHT)*uiScale/2), 0, (int)((BASE_HEIGHT-BASE_ICON_HEIGHT)*uiScale/2));
		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams((int)(uiScale * BASE_ICON_WIDTH), (int)(uiScale * BASE_HEIGHT));
		lp_icon.leftMargin = (int)(uiScale*BASE_LEFT);
		iconView.setLayoutParams(lp_icon);
		iconView.setOnClickListener(this);
		cycleLayout.addView(iconView);
		
		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		nameView.setPadding(((int)(uiScale * BASE_NAME_PADDINGLEFT)), 0, 0, 0);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE*uiScale);
		nameView.setTextColor(COLOR_TEXTCOLOR);
		LinearLayout.LayoutParams lp_name = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(uiScale * BASE_HEIGHT));
		nameView.setLayoutParams(lp_name);
		nameView.setOnClickListener(this);
		cycleLayout.addView(nameView);
		
		// Modes 0, 1 and 2 each map to one icon; any other value leaves the icon without an image
		// while the name still comes from getModeName.
		int cycleType = TingRetriever.getInstance(context).getPlayMode();
		nameView.setText(TingRetriever.getModeName(cycleType));
        if(cycleType==0)
        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_list);
        else if(cycleType==1)
        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_single);
        else if(cycleType==2)
        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_order);
		
	}
	
	/**
	 * The row is first made visible; with canShowCycle false and no data in the list it is then
	 * hidden completely. The edit-bar state below is still updated in that case.
	 */
	public void refresh(boolean canShowCycle){
		setVisibility(View.VISIBLE);
		this.canShowCycle = canShowCycle;
		if(canShowCycle){
			cycleLayout.setVisibility(View.VISIBLE);
			int cycleType = TingRetriever.getInstance(getContext()).getPlayMode();
			nameView.setText(TingRetriever.getModeName(cycleType));
			if(cycleType==0)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_list);
	        else if(cycleType==1)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_single);
	        else if(cycleType==2)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_order);
		}else{
			cycleLayout.setVisibility(View.GONE);
			if(selectInterface!=null&&!selectInterface.hasData())
				setVisibility(View.GONE);
		}
		// Stops here when the edit bar was never built or there is no list to query.
		if(editLayout==null||selectInterface==null) return;
		if(selectInterface.isSelectMode()){
			deleteView.setVisibility(View.VISIBLE);
			allSelectView.setVisibility(View.VISIBLE);
			cancleView.setVisibility(View.VISIBLE);
			editView.setVisibility(View.GONE);
			// Select mode hides the cycler even when canShowCycle is true.
			cycleLayout.setVisibility(View.GONE);
		}else{
			deleteView.setVisibility(View.GONE);
			allSelectView.setVisibility(View.GONE);
			cancleView.setVisibility(View.GONE);
			editView.setVisibility(View.VISIBLE);
			if(canShowCycle)
				cycleLayout.setVisibility(View.VISIBLE);
		}
		
		// Select-all is enabled only when the list has data and delete only when something is
		// selected. The selected flag set here chooses both the toggle's text and which branch
		// onClick takes.
		allSelectView.setEnabled(selectInterface.hasData());
		deleteView.setEnabled(selectInterface.hasSeleted());
		boolean all = selectInterface.isAllSelected();
		allSelectView.setSelected(all);
		if(all)
			allSelectView.setText("取消全选");
		else
			allSelectView.setText("全选");
	}
	
	@Override
	public void onClick(View v) {
		// The button's selected flag changes only in refresh, so this branch follows the selection
		// state as it stood at the last refresh.
		if(v.getId()==R.id.parkeditlayout_allselect){
			if(v.isSelected()){
				if(selectInterface!=null)
					selectInterface.clearSelected();
			}else{
				if(selectInterface!=null)
					selectInterface.selectAll();
			}
		}else if(v.getId()==R.id.parkeditlayout_cancle){
			// The default restore runs when there is no callback or the callback returns false; it
			// mirrors the non-select branch of refresh.
			if(callback==null || !callback.cancle()){
				if(canShowCycle)
					cycleLayout.setVisibility(View.VISIBLE);
				
				editView.setVisibility(View.VISIBLE);
				cancleView.setVisibility(View.GONE);
				allSelectView.setVisibility(View.GONE);
				deleteView.setVisibility(View.GONE);
				selectInterface.setSelectMode(false);
			}
		}else if(v.getId()==R.id.parkeditlayout_delete){
			if(selectInterface!=null)
				selectInterface.deleteSelected();
		}else if(v.getId()==R.id.parkeditlayout_edit){
			// Switches the visible buttons locally and then enters select mode; the enabled states
			// and select-all text are only updated on the next refresh.
			cycleLayout.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
			cancleView.setVisibility(View.VISIBLE);
			allSelectView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
			selectInterface.setSelectMode(true);
		}else if(cycleLayout!=null){
			int cycleType = TingRetriever.getInstance(getContext()).cyclePlayMode();
			nameView.setText(TingRetriever.getModeName(cycleType));
			if(cycleType==0)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_list);
	        else if(cycleType==1)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_single);
	        else if(cycleType==2)
	        	iconView.setImageResource(R.drawable.park_hotaudio_cycle_order);
		}
	}
}
