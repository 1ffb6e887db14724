/*
 * Builds a section header row in code: a grey outer band whose top padding shows as a strip above
 * a white inner row of fixed scaled height. The inner row holds an icon, a title, a grey tagline
 * placed after the title, and a "更多 >" link pinned to the right edge. The constructor creates and
 * lays out every child once, and setData can then be called repeatedly to fill them from a block
 * title object. setData chooses the icon and tagline from the block's resource type and hides the
 * whole header for null or unknown types. Tapping the link passes the activity and the last block
 * title given to setData to TitleMore.dealMoreParams.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.XbResBlockUIData;

public class SpecialResBlockTitleUI extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private TextView title,more,des;
	private ImageView titleImage;
	private static final int COLOR_TITLE_TEXTSIZE = 0xFF4A4A4A;
	private static final int COLOR_TITLE_MORE = 0xFF959A93;
	/**
	 * Base sizes are unscaled values; each use multiplies them by uiScale and casts to int, so
	 * they become pixels.
	 */
	private static final int BASE_TITLE_TEXTSIZE = 30;//标题字体
	private static final int BASE_MORE_TEXTSIZE = 24;//标题更多按钮字体
	private static final int BASE_HIGHT = 100;
	private static final int BASE_PADDINGV = XbResBlockUIData.BASE_MARGINV;
	private static final int BASE_PADDINGH = XbResBlockUIData.BASE_MARGINH;
	/**
	 * Kept for onClick; it stays null until setData is called, or after setData(null).
	 */
	private XbResourceBlockTitle blockTitle;
	/**
	 * The views are built with the application context, so the Activity is kept separately for
	 * TitleMore.
	 */
	private Activity act;

	public SpecialResBlockTitleUI(Activity act,float uiScale) {
		super(act.getApplicationContext());
		this.act = act;
		context = act.getApplicationContext();
		
		this.setBackgroundColor(0xffEDEBEC);
		// The top padding exposes 10*uiScale pixels of the grey background above the white row,
		// e.g. 15 px when uiScale is 1.5.
		this.setPadding(0, (int)(10*uiScale), 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		
		RelativeLayout mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(0xffffffff);
		// The white row's height is BASE_HIGHT*uiScale, e.g. 100*1.5 = 150 px, whatever the text
		// size.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(BASE_HIGHT*uiScale));
		mainLayout.setLayoutParams(params1);
		this.addView(mainLayout);
		
		titleImage = new ImageView(context);
		// The id must be set before the title's RIGHT_OF rule refers to it.
		titleImage.setId(R.id.title_image);
		titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		titleImage.setImageResource(R.drawable.title_icon_1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// BASE_MORE_TEXTSIZE (24) also serves as a spacing unit here; at uiScale 1.5 the left and
		// top margins are 36 px.
		params2.leftMargin = (int)(BASE_MORE_TEXTSIZE*uiScale);
		params2.topMargin = (int)(BASE_MORE_TEXTSIZE*uiScale);
		params2.bottomMargin = (int)(10*uiScale);
		titleImage.setLayoutParams(params2);
		mainLayout.addView(titleImage);
		
		title = new TextView(context);
		title.setId(R.id.qualityblocktitle_title);
		title.setTextColor(COLOR_TITLE_TEXTSIZE);
		// COMPLEX_UNIT_PX makes the size raw pixels scaled by uiScale rather than scaled by the
		// user's font setting, e.g. 30*1.5 = 45 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF,R.id.title_image);
		// The gap after the icon is (24-10)*uiScale, i.e. 14 px at scale 1.
		params3.leftMargin = (int)((BASE_MORE_TEXTSIZE-10)*uiScale);
		params3.topMargin = (int)(BASE_MORE_TEXTSIZE*uiScale);
		title.setLayoutParams(params3);
		mainLayout.addView(title);
		
		des = new TextView(context);
		des.setTextColor(COLOR_TITLE_MORE);
		des.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_MORE_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.RIGHT_OF,R.id.qualityblocktitle_title);
		// Sharing the title's bottom edge keeps the smaller tagline level with the bottom of the
		// larger title text.
		params4.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.qualityblocktitle_title);
		params4.leftMargin = (int)(5*uiScale);
		des.setLayoutParams(params4);
		mainLayout.addView(des);
		
		more = new TextView(context);
		more.setText("更多 >");
		more.setGravity(Gravity.CENTER_VERTICAL);
		// ColorStateList uses the first state set that matches, so the empty catch-all entry must
		// come after the pressed entry, or the pressed colour would never show.
		int[][] states = new int[][]{   
			    new int[]{ android.R.attr.state_pressed},   
			    new int[]{}  
			    };   
        int[] colors = new int[]{0xFFCCCCCC,COLOR_TITLE_MORE};  
        ColorStateList textcolor = new ColorStateList(states,colors);
		more.setTextColor(textcolor);
		more.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_MORE_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligning both top and bottom to the title gives the link the title's height, and
		// CENTER_VERTICAL gravity centres its text within that band.
		params5.addRule(RelativeLayout.ALIGN_TOP,R.id.qualityblocktitle_title);
		params5.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.qualityblocktitle_title);
		params5.rightMargin = (int)(BASE_MORE_TEXTSIZE*uiScale);
		more.setLayoutParams(params5);
		more.setOnClickListener(this);
		mainLayout.addView(more);
		
	}
	
	public void setData(XbResourceBlockTitle blockTitle){
		this.blockTitle = blockTitle;
		if(blockTitle==null){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
			// Only types 48 and 304 keep the header visible; any other type hides it, although the
			// title text is still set below.
			if(blockTitle.getResType()==48){
				titleImage.setImageResource(R.drawable.title_icon_1);
				des.setText(" -- 让孩子爱上阅读");
			}else if(blockTitle.getResType()==304){
				titleImage.setImageResource(R.drawable.title_icon_2);
				des.setText(" -- 让家长轻松育儿");
			}else {
				this.setVisibility(View.GONE);
			}
			title.setText(blockTitle.getTitle());
		}
	}
	
	@Override
	public void onClick(View v) {
		TitleMore.dealMoreParams(act,blockTitle,null);
	}

}
