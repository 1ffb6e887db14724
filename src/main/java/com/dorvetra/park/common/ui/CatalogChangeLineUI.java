/*
 * Builds a horizontally scrolling strip of tabs, one per title in a set, with a thin gray baseline
 * under the strip and a colored bar under the selected tab. setData rebuilds every tab and reports
 * the starting selection through Callback. onClick moves the bar and reports the new index. A
 * tab's index is its place in the set's iteration order, so setData, onClick, getSelectedTag and
 * getSelectedResType agree only as long as the set is iterated in the same order each time.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlockTitle;

import java.util.Set;

public class CatalogChangeLineUI extends RelativeLayout implements View.OnClickListener{

	/**
	 * Sizes here are unscaled and are multiplied by density before use; ITEM_PADDING_V is taken
	 * from Dimens.
	 */
	private static final int ITEM_TEXT_SIZE = 30;
	private static final int ITEM_PADDING_V = Dimens.itemPadding;
	private static final int ITEM_PADDING_H = 37;
	private static final int LIST_PADDING = 10;
	private static final int INDICATOR_HEIGHT = 8;
	private static final int MIN_INDICATOR_HEIGHT = 2;
	
	private static final int COLOR_LINE = 0xffe0e0e0;
	private static final int COLOR_TEXT_NORMAL = 0xff666666;
	private static final int COLOR_TEXT_SELECTED = 0xff7bb757;
	
	private float density = 0;
	
	private LinearLayout container;
	private Set<XbResourceBlockTitle> titles = null;
	private int selectedIndex = 0;
	private int selectedColor = COLOR_TEXT_SELECTED;
	private Callback listener;
	private Activity activity;
	
	public CatalogChangeLineUI(Activity activity,float density,Callback listener) {
		// The view tree is built on the application context, and the activity is kept so setData
		// can get that context again.
		super(activity.getApplicationContext());
		this.activity = activity;
		this.density = density;
		this.listener = listener;
		initViews();
	}
	
	public CatalogChangeLineUI(Activity activity,float density,int selectedColor,Callback listener) {
		super(activity.getApplicationContext());
		this.activity = activity;
		this.density = density;
		this.selectedColor = selectedColor;
		this.listener = listener;
		initViews();
	}
	
	private void initViews(){
		Context context = activity.getApplicationContext();
		HorizontalScrollView sv = new HorizontalScrollView(context);
		// The id lets the baseline below align to the scroll view's bottom, left and right edges.
		sv.setId(R.id.catalogchangelineui_scroll);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		addView(sv);
		
		// Baseline thickness is MIN_INDICATOR_HEIGHT scaled by density but never below 2 px; at
		// density 0.5 it would be 1 and is raised to 2.
		int height = (int)(MIN_INDICATOR_HEIGHT*density);
		if(height < MIN_INDICATOR_HEIGHT){
			height = MIN_INDICATOR_HEIGHT;
		}
		View line = new View(context);
		line.setBackgroundColor(COLOR_LINE);
		// The baseline is added after the scroll view, so it is drawn over the bottom of the
		// strip.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,height);
		lp.addRule(ALIGN_BOTTOM, R.id.catalogchangelineui_scroll);
		lp.addRule(ALIGN_LEFT, R.id.catalogchangelineui_scroll);
		lp.addRule(ALIGN_RIGHT, R.id.catalogchangelineui_scroll);
		line.setLayoutParams(lp);
		addView(line);
		
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		int lrPadding = (int)(LIST_PADDING*density);
		container.setPadding(lrPadding, 0, lrPadding, 0);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		sv.addView(container);
	}
	
	/**
	 * Replaces all tabs. A null or empty set hides the strip and resets the index to 0. Otherwise
	 * an out-of-range selection, such as 5 with three titles, falls back to 0.
	 */
	public void setData(Set<XbResourceBlockTitle> res,int selection){
		titles = res;
		selectedIndex = selection;
		if(titles != null && titles.size() > 0 ){
			if(selection < 0 || selection >= titles.size()){
				selectedIndex = selection = 0;
			}
			setVisibility(View.VISIBLE);
			container.removeAllViews();
			int index = 0;
			Context context = activity.getApplicationContext();
			float textSize = ITEM_TEXT_SIZE*density;
			// Title text uses selectedColor when the TextView is in the selected state and the
			// gray color otherwise.
			int[][] states = new int[][]{
				new int[]{android.R.attr.state_selected},
				new int[]{}
			};
			int[] colors = new int[]{
					selectedColor,
					COLOR_TEXT_NORMAL
			};
			ColorStateList colorStateList = new ColorStateList(states,colors);
			int indicatorHeight = (int)(INDICATOR_HEIGHT*density);
			// The bar is INDICATOR_HEIGHT scaled, but if that comes out under 4 px it drops to 2
			// px; at density 0.4 it is 3, which becomes 2.
			if(indicatorHeight < MIN_INDICATOR_HEIGHT<<1){
				indicatorHeight = MIN_INDICATOR_HEIGHT;
			}
			int vPadding = (int)(ITEM_PADDING_V*density);
			int hPadding = (int)(ITEM_PADDING_H*density);
			for(XbResourceBlockTitle title : titles){
				RelativeLayout item = new RelativeLayout(context);
				// The holder stores the tab's position and views so onClick can reach them from
				// the clicked view's tag.
				ItemHolder holder = new ItemHolder(index++);
				item.setTag(holder);
				item.setOnClickListener(this);
				item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				container.addView(item);
				
				TextView tvTitle = new TextView(context);
				// Every tab reuses this id. It only has to be unique inside the tab's own
				// RelativeLayout, so the bar can align to the text's bottom and sides.
				tvTitle.setId(R.id.catalogchangelineui_tv);
				tvTitle.setPadding(hPadding, vPadding, hPadding, vPadding);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tvTitle.setTextColor(colorStateList);
				item.addView(tvTitle);
				holder.titleView = tvTitle;
				
				View indicator = new View(context);
				indicator.setBackgroundColor(selectedColor);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,indicatorHeight);
				lp.addRule(ALIGN_BOTTOM, R.id.catalogchangelineui_tv);
				lp.addRule(ALIGN_LEFT, R.id.catalogchangelineui_tv);
				lp.addRule(ALIGN_RIGHT, R.id.catalogchangelineui_tv);
				indicator.setLayoutParams(lp);
				item.addView(indicator);
				holder.background = indicator;
				
				tvTitle.setText(title.getTitle());
				// index was already incremented above, so index - 1 is this tab's position.
				if(index - 1 == selection ){
					indicator.setVisibility(View.VISIBLE);
				}else{
					indicator.setVisibility(View.GONE);
				}
			}
			if(selection >= 0 && selection < titles.size()){
				// The listener hears the starting selection each time data is set, not only when
				// the user taps.
				listener.onChangeSelected(selection);
			}
		}else{
			selectedIndex = 0;
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Per-tab record kept as the view's tag; setChecked toggles only the bar's visibility, not the
	 * text's selected state.
	 */
	public class ItemHolder{
		View background;
		TextView titleView;
		int position = -1;
		public ItemHolder(int pos){
			this.position = pos;
		}
		public void setChecked(boolean checked){
			if(checked){
				background.setVisibility(View.VISIBLE);
			}else{
				background.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		ItemHolder holder = (ItemHolder) view.getTag();
		// Tapping the tab that is already selected does nothing. The container's children are in
		// position order, so the previous tab is found by its index.
		if(holder.position != selectedIndex ){
			if(selectedIndex >= 0 && selectedIndex < container.getChildCount()){
				((ItemHolder) container.getChildAt(selectedIndex).getTag()).setChecked(false);
			}
			selectedIndex = holder.position;
			holder.setChecked(true);
			listener.onChangeSelected(selectedIndex);
		}
	}
	
	public interface Callback{
		public void onChangeSelected(int i);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Builds a code from the tab count and the selected index, each padded to two digits: 5 titles
	 * with index 3 give "0503", and 12 titles with index 10 give "1210". A value of 100 or more
	 * adds a third digit.
	 */
	public String getSelectedTag() {
		final int total = titles != null?titles.size():0;
		StringBuilder sb = new StringBuilder();
		if(total < 10){
			sb.append("0");
		}
		sb.append(total);
		if(selectedIndex < 10){
			sb.append("0");
		}
		sb.append(selectedIndex);
		return sb.toString();
	}

	public int getTagSize() {
		return titles != null?titles.size():0;
	}

	/**
	 * Walks the set in the same order setData used and returns the selected title's resType, or -1
	 * when there are no titles or the index is past the end.
	 */
	public int getSelectedResType() {
		int i = 0;
		if(titles != null){
			for(XbResourceBlockTitle title : titles){
				if(i == selectedIndex){
					return title.getResType();
				}
				i++;
			}
		}
		return -1;
	}

}
