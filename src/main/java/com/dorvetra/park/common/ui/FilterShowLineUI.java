/*
 * Shows one tappable row made of a fixed title label and an outlined, rounded value box that holds
 * the filter's current text. Taps anywhere on the row go to a FilterClickListener built from this
 * view and the activity. setData stores the filter and calls refreshView, which hides the row when
 * there is no filter or it has no items.
 */
package com.dorvetra.park.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.ui.DrawableFactory;

public class FilterShowLineUI extends LinearLayout{
	
	private static final int TITLE_PADDING_V = 32;
	private static final int TITLE_MARGIN = 23;
	private static final int TITLE_TEXT_SIZE = 35;
	private static final int VALUE_HEIGHT = 56;
	private static final int VALUE_MARGIN = 28;
	private static final int VALUE_TEXT_SIZE = 28;
	private static final int VALUE_PADDING_V = 13;
	private static final int VALUE_PADDING_H = 30;
	
	
	private TextView valueView;
	FilterBean filter;
	
	
	@SuppressLint("NewApi")
	public FilterShowLineUI(Activity activity,float density) {
		super(activity.getApplicationContext());
		Context context = activity.getApplicationContext();
		this.setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		this.setOnClickListener(new FilterClickListener(this,activity));
		
		int vPadding = (int)(TITLE_PADDING_V*density);
		TextView tvTitle = new TextView(context);
		tvTitle.setPadding(0, vPadding, 0, vPadding);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*density);
		tvTitle.setTextColor(0xff333333);
		tvTitle.setText("筛选");
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int)(TITLE_MARGIN*density);
		tvTitle.setLayoutParams(layoutParams);
		addView(tvTitle);
		
		valueView = new TextView(context);
		vPadding = (int)(VALUE_PADDING_V*density);
		int hPadding = (int)(VALUE_PADDING_H*density);
		// The corner radius equals two thirds of the scaled VALUE_HEIGHT: at density 1.5 it is
		// (int)(56 * 1.5 * 2 / 3) = 56 px.
		int valueHeight = (int)(VALUE_HEIGHT*density*2/3);
		int corner =  valueHeight;
		// The outline is 2 px scaled by density, never below 2 px.
		int stroke = (int)(2*density);
		if(stroke < 2){
			stroke = 2;
		}
		// Fully transparent fill, so only the gray outline shows.
		int fill = 0x00ffffff;
		if (Build.VERSION.SDK_INT >= 16) {  
			valueView.setBackground(DrawableFactory.createShape(stroke, 0xff999999, corner, fill));  
		}else{  
			valueView.setBackgroundDrawable(DrawableFactory.createShape(stroke, 0xff999999, corner, fill));  
		}
		valueView.setPadding(hPadding, vPadding, hPadding, vPadding);
		valueView.setTextColor(0xff666666);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VALUE_TEXT_SIZE*density);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int)(VALUE_MARGIN*density);
		valueView.setLayoutParams(layoutParams);
		addView(valueView);
	}
	
	public void setData(FilterBean data){
		filter = data;
		refreshView();
	}
	
	/**
	 * Returns true when the new text differs from what the value box showed, so callers can skip
	 * work when nothing changed. A hidden row always returns false.
	 */
	public boolean refreshView(){
		boolean changed = false;
		if(filter == null || filter.getItemSize() == 0){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			String value = filter.getString();
			if(!value.equals(valueView.getText())){
				changed = true;
			}
			valueView.setText(value);
		}
		return changed;
	}
	
}
