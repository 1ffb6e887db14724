/*
 * Shows one filter group: a label row with the group's alias and, below it, a custom flow layout
 * of rounded tag buttons, one per entry in the bean's current id-to-text map. setData builds the
 * tags and marks the one whose id matches the bean's selected id. onClick writes the new id back
 * into the bean, moves the selected state and calls Callback with the bean's params name.
 * FlowLayout places the tags in rows of at most four, widens them to fill each row, and resizes
 * itself to fit all rows by replacing its own layout params.
 */
package com.dorvetra.park.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.park.bean.FilterItemBean;
import com.dorvetra.park.ui.DrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterItemUI extends RelativeLayout implements View.OnClickListener{

	/**
	 * Sizes here are unscaled and are multiplied by density when used.
	 */
	private static final int ROW_HEIGHT = 70;
	private static final int LABEL_MARGIN = 44;
	private static final int LABEL_TEXT_SIZE = 30;
	private static final int TAG_PADDING = 26;
	private static final int TAG_MARGIN = 40;
	private static final int TAG_HEIGHT = 70;
	private static final int MIN_STROKE = 2;
	private static final int TAG_CORNER_RADIUS = 30;
	private static final int TAG_TEXT_SIZE = 32;
	
	private static final int COLOR_TEXT_NORMAL = 0xff666666;
	private static final int COLOR_PRESSED = 0xffe8e8e8;
	private static final int COLOR_TEXT_SELECTED = 0xff19b6ed;
	private static final int COLOR_LABEL = 0xff666666;
	private static final int COLOR_SELECTED_BG = 0xff19b6ed;
	
	private float density = 0;
	
	private TextView aliasView;
	private FlowLayout flowLayout;
	private FilterItemBean data;
	
	private Callback listener;
	
	public FilterItemUI(Context context,float density,Callback listener) {
		super(context);
		this.density = density;
		this.listener = listener;
		aliasView = new TextView(context);
		aliasView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		aliasView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_TEXT_SIZE*density);
		aliasView.setTextColor(COLOR_LABEL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(ROW_HEIGHT*density));
		lp.leftMargin = (int)(LABEL_MARGIN*density);
		aliasView.setLayoutParams(lp);
		addView(aliasView);
		
		// These spacing fields are static, so building any FilterItemUI changes them for every
		// FlowLayout. Inside FlowLayout, horizontalSpacing is the gap between rows and
		// verticalSpacing is the gap between tags in a row.
		FlowLayout.horizontalSpacing = (int)(TAG_MARGIN*density);
		FlowLayout.verticalSpacing = (int)(TAG_PADDING*density);
		flowLayout = new FlowLayout(context,this);
		// Starts 1 px tall below the label row; onLayout sets the real height once the tags are
		// placed.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,1);
		lp.topMargin = (int)(ROW_HEIGHT*density);
		flowLayout.setLayoutParams(lp);
		addView(flowLayout);
	}
	
	@SuppressLint("NewApi")
	public void setData(FilterItemBean fib){
		data = fib;
		// A null bean, a null map or an empty map hides the whole group.
		if(data == null 
				|| data.getCurData() == null
				|| data.getCurData().size() <= 0){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			aliasView.setText(data.getAlias());
			HashMap<Integer,String> items = data.getCurData();
			flowLayout.removeAllViews();
			Context context = getContext();
			int[][] states = new int[][]{
				new int[]{android.R.attr.state_selected},
				new int[]{}
			};
			ColorStateList colors = new ColorStateList(states,new int[]{COLOR_TEXT_SELECTED,COLOR_TEXT_NORMAL});
			// Outline width is MIN_STROKE scaled by density, never below 2 px.
			int stoke = (int)(MIN_STROKE*density);
			if(stoke < MIN_STROKE){
				stoke = MIN_STROKE;
			}
			int cornerRadius = (int)(TAG_CORNER_RADIUS*density);
			// This padding lasts only until FlowLayout.onLayout replaces it with its own padding.
			int padding = cornerRadius / 2;
			TextView tvFilter = null;
			// Tags follow the HashMap's key order, which need not match insertion order. Each tag
			// keeps its id as an Integer tag for onClick.
			for(int itemId : items.keySet()){
				tvFilter = new TextView(context);
				if(itemId == data.getSelectedId()){
					tvFilter.setSelected(true);
				}
				tvFilter.setTag(itemId);
				tvFilter.setText(items.get(itemId));
				tvFilter.setGravity(Gravity.CENTER);
				tvFilter.setTextColor(colors);
				tvFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_TEXT_SIZE*density);
				// StateListDrawable uses the first state that matches, so a selected tag keeps its
				// selected look while it is pressed.
				StateListDrawable bg = new StateListDrawable();
				bg.addState(new int[]{android.R.attr.state_selected}, DrawableFactory.createShape(stoke, COLOR_SELECTED_BG, cornerRadius, 0xffffffff));
				bg.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory.createShape(stoke, COLOR_PRESSED, cornerRadius, COLOR_PRESSED));
				bg.addState(new int[]{}, DrawableFactory.createShape(stoke, COLOR_PRESSED, cornerRadius, 0xffffffff));
				if (Build.VERSION.SDK_INT >= 16) {  
					tvFilter.setBackground(bg);  
				}else{  
					tvFilter.setBackgroundDrawable(bg);  
				}
				tvFilter.setPadding(padding, padding, padding, padding);
				tvFilter.setGravity(Gravity.CENTER);
				tvFilter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(TAG_HEIGHT*density)));
				flowLayout.addView(tvFilter);
				tvFilter.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Computes child bounds itself: each tag's width is its text width plus a fixed padding, and
	 * is then stretched. owner supplies density and the flowLayout field whose params are
	 * replaced.
	 */
	private static class FlowLayout extends ViewGroup{
		/**
		 * Target bounds for one child. row is the child's position within its row, not the row
		 * number. stretch(offset) widens the item by 2*offset and shifts it right by 2*offset for
		 * each item before it, so stretching every item of a row by the same offset keeps them
		 * from overlapping. For position 2 and offset 10, left moves 40 and right moves 60.
		 */
		public class FlowItem{
			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			int row = 0;
			int extraPadding = 0;
			public FlowItem(int row){
				this.row = row;
			}
			public void stretch(int offset){
				extraPadding += offset;
				left += row*2*offset;
				right += (row+1)*2*offset;
			}
		}
		
		public static int horizontalSpacing = 5;
		public static int verticalSpacing = 5;
		public static int maxPerRow = 4;
		private ArrayList<FlowItem> items;
		private FilterItemUI owner;
		public FlowLayout(Context context,FilterItemUI owner) {
			super(context);
			this.owner = owner;
			items = new ArrayList<FilterItemUI.FlowLayout.FlowItem>();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				// Children are measured without limits so onLayout can read their natural text
				// width.
				child.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			items.clear();
			int xpos = 0;
			int ypos = 0;
			int row = 0;
			int i = -1;
			int lastXpos = 0;
			// Half the in-row gap, kept as a margin at the row's start and at its right edge.
			int paddingWidth = verticalSpacing/2;
			// Base padding on every side of a tag: half the scaled label text size.
			final int defaultPadding = (int)(LABEL_TEXT_SIZE*owner.density)/2;
			final int childCount = getChildCount();
			for (int j = 0; j < childCount; j++) {
				i++;
				final View child = getChildAt(j);
				// Width without any stretch applied in an earlier pass.
				final int mWidth = child.getMeasuredWidth() - child.getPaddingLeft() - child.getPaddingRight() + 2*defaultPadding;
				final int mHeight = child.getMeasuredHeight();
				// A tag stays on the current row while the row holds fewer than maxPerRow tags and
				// the tag fits the width. The first tag of a row is always placed, even if it is
				// too wide.
				if(i < maxPerRow && ((xpos+mWidth+verticalSpacing <= r-l-paddingWidth) || i <= 0)){
					xpos += mWidth + ((j==0)?paddingWidth:verticalSpacing);
					// ypos is this row's bottom edge: row 0 ends at mHeight + horizontalSpacing/2,
					// and each later row sits mHeight + horizontalSpacing lower.
					ypos = row * (mHeight + horizontalSpacing) + mHeight + horizontalSpacing/2;
				}else{
					row ++;
					lastXpos = xpos;
					// spread the leftover width of the finished row over its items
					int resideSpace = (r-l-paddingWidth-lastXpos)/(i)/2;
					int lastStart = items.size();
					// Walks back over the last i items, which are exactly the finished row.
					for(int y = 1;y <= i;y++){
						if(lastStart-y >= 0){
							items.get(lastStart-y).stretch(resideSpace);
						}
					}
					i = 0;
					// A new row starts half a gap in from the left.
					xpos = mWidth + verticalSpacing/2;
					ypos = row * (mHeight + horizontalSpacing) + mHeight + horizontalSpacing/2;
				}
				FlowItem fitem = new FlowItem(i);
				fitem.left = xpos-mWidth;
				fitem.top = ypos-mHeight;
				fitem.right = xpos;
				fitem.bottom = ypos;
				items.add(fitem);
				lastXpos = xpos;
				// After the last child, the unfinished row is stretched toward a share of the
				// width that depends on how many tags it holds.
				if(j == childCount -1){
					i++;
					if(i == 1){
						// A lone tag is widened to about a quarter of the width: with 1000 px and
						// the tag ending at 150, resideSpace is (250 - 150) / 2 = 50, so the tag
						// ends at 250.
						int resideSpace = ( ((r-l-paddingWidth)/4)-lastXpos)/2;
						if(resideSpace > 0){
							fitem.stretch(resideSpace);
						}
					}else if(i == 2){
						// Two tags aim for half the width, divided by four for two tags with two
						// sides each. If they already pass half, two thirds and then the full
						// width are tried.
						int resideSpace = ( ((r-l-paddingWidth)/2)-lastXpos)/4;
						if(resideSpace < 0){
							resideSpace = ( ((r-l-paddingWidth)*2/3)-lastXpos)/4;
						}
						if(resideSpace < 0){
							resideSpace = ( (r-l-paddingWidth)-lastXpos)/4;
						}
						int lastStart = items.size();
						for(int y = 1;y <= i;y++){
							if(lastStart-y >= 0){
								items.get(lastStart-y).stretch(resideSpace);
							}
						}
					}else if(i == 3){
						// Three tags aim for three quarters of the width, or for the full width if
						// they already pass it; six is three tags times two sides.
						int resideSpace = ( ((r-l-paddingWidth)*3/4)-lastXpos)/6;
						if(resideSpace < 0){
							resideSpace =  ((r-l-paddingWidth)-lastXpos)/6;
						}
						int lastStart = items.size();
						for(int y = 1;y <= i;y++){
							if(lastStart-y >= 0){
								items.get(lastStart-y).stretch(resideSpace);
							}
						}
					}else if(i == 4){
						// A full row of four tags is spread across the whole width.
						int resideSpace = (((r-l-paddingWidth)-lastXpos)/8);
						int lastStart = items.size();
						for(int y = 1;y <= i;y++){
							if(lastStart-y >= 0){
								items.get(lastStart-y).stretch(resideSpace);
							}
						}
					}
				}
			}
			for (int j = 0; j < childCount; j++) {
				FlowItem item = items.get(j);
				final View child = getChildAt(j);
				// Bounds are relative to this FlowLayout. Padding is set again on every pass,
				// which is why the width calculation above subtracts the current padding first.
				child.layout(item.left, item.top, item.right, item.bottom);
				child.setPadding(defaultPadding+item.extraPadding,defaultPadding,defaultPadding+item.extraPadding, defaultPadding);
			}
			// The needed height is the last tag's bottom plus half a row gap, or one gap when
			// there are no tags.
			int mHeight = (items.size() > 0) ? (items.get(items.size()-1).bottom + horizontalSpacing/2 ) : horizontalSpacing;
			// New params are set only when the height differs, which lets the next layout pass
			// settle at that height. The top margin is set again because the params object is new.
			if(mHeight != (b-t)){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mHeight);
				lp.topMargin = (int)(ROW_HEIGHT*owner.density);
				owner.flowLayout.setLayoutParams(lp);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Object value = view.getTag();
		// Taps on the selected tag, or on views without an Integer tag, are ignored.
		if(view.isSelected() || value == null || !(value instanceof Integer)){
			return;
		}
		// The bean is updated before the callback runs, so the listener finds the new id already
		// stored in it.
		data.setSelectedId((Integer)value);
		int cnt = flowLayout.getChildCount();
		int i = 0;
		// Every tag is cleared and then the tapped one is selected, so exactly one tag shows as
		// selected.
		while(i < cnt){
			flowLayout.getChildAt(i++).setSelected(false);
		}
		view.setSelected(true);
		listener.onFilterItemSelectedChange(data.getParamsName(),(Integer)value);
	}
	
	public interface Callback{
		public void onFilterItemSelectedChange(String filterId,int itemId);
	}
}
