/*
 * Builds a white, scrollable panel with two sections, each made of a grey separator, a header row
 * with a coloured circle icon and a fixed label, and a body text view. setData(SpecialBean) parses
 * the bean's two HTML strings into those bodies. The vertical order depends on hard-coded numeric
 * ids, each view being placed BELOW the previous one: 9999, 111, 222, 333, 444, 555.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.special.bean.SpecialBean;

public class SpecialBodyBriefUI extends RelativeLayout{

	/**
	 * Header row height before scaling, e.g. 100 * 1.5 = 150 px.
	 */
	private static final int BASE_HIGHT = 100;

	/**
	 * Colour of the two 10 px (scaled) separators.
	 */
	public static final int COLOR_VIEW = 0xffedebec;
	
	private TextView contentBrief;
	
	private TextView specialBrief;
	
	private static final int BASE_TITLE_TEXTSIZE = 30;
	
	/**
	 * Holds a text colour, used for both labels and both bodies.
	 */
	private static final int COLOR_TITLE_TEXTSIZE = 0xff4a4a4a;
	
	public SpecialBodyBriefUI(Activity act,float uiScale) {
		// The application context is used, and getContext() below returns it for all the children.
		super(act.getApplicationContext());
		this.setBackgroundColor(Color.WHITE);
		
		Context context = getContext();
		
		ScrollView scrollView = new ScrollView(context);
		LayoutParams marginLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Overscroll effects are always enabled, even when the content is shorter than the view.
		scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		scrollView.setLayoutParams(marginLp);
		addView(scrollView);
		
		// A ScrollView takes one direct child, so every section goes into this single layout.
		RelativeLayout mainLayout = new RelativeLayout(context);
		LayoutParams mainLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(mainLp);
		scrollView.addView(mainLayout);
		
		View view1 = new View(context);
		view1.setBackgroundColor(COLOR_VIEW);
		// These ids must be unique within mainLayout because BELOW rules look them up there; ids 1
		// and 2 live in separate header layouts.
		view1.setId(9999);
		LayoutParams view1lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (10 * uiScale));
		view1lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view1.setLayoutParams(view1lp);
		mainLayout.addView(view1);
		
		RelativeLayout brief = new RelativeLayout(context);
		brief.setId(111);
		// The header has a fixed scaled height, and the body is placed below the header as a whole
		// rather than below the label.
		LayoutParams briefLP = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_HIGHT * uiScale));
		briefLP.addRule(RelativeLayout.BELOW,9999);
		brief.setLayoutParams(briefLP);
		mainLayout.addView(brief);
		
		ImageView icon1 = new ImageView(context);
		icon1.setId(1);
		icon1.setScaleType(ScaleType.FIT_XY);
		icon1.setImageResource(R.drawable.circle_yellow);
		LayoutParams brId1lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brId1lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		brId1lp.topMargin = (int) (24 * uiScale);
		brId1lp.leftMargin = (int) (24 * uiScale);
		icon1.setLayoutParams(brId1lp);
		brief.addView(icon1);
		
		TextView contentTiltle = new TextView(context);
		contentTiltle.setTextColor(COLOR_TITLE_TEXTSIZE);
		contentTiltle.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE*uiScale);
		contentTiltle.setText("内容简介");
		LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Id 1 is icon1, so the label sits to its right inside the same header.
		contentLp.addRule(RelativeLayout.RIGHT_OF, 1);
		contentLp.leftMargin = (int) (14*uiScale);
		contentLp.topMargin = (int) (24 * uiScale);
		contentTiltle.setLayoutParams(contentLp);
		brief.addView(contentTiltle);
		
		contentBrief = new TextView(context);
		contentBrief.setId(222);
		contentBrief.setTextColor(COLOR_TITLE_TEXTSIZE);
		contentBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE*uiScale);
		LayoutParams contentViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The body goes below header 111 and grows with its text; view2 below is placed relative
		// to it.
		contentViewLp.addRule(RelativeLayout.BELOW,111);
		contentViewLp.leftMargin = (int) (24 * uiScale);
		contentViewLp.rightMargin = (int) (24 * uiScale);
		contentViewLp.bottomMargin = (int) (24 * uiScale);
		contentBrief.setLayoutParams(contentViewLp);
		mainLayout.addView(contentBrief);
		
		View view2 = new View(context);
		view2.setId(333);
		view2.setBackgroundColor(COLOR_VIEW);
		LayoutParams view2Lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (10 * uiScale));
		// The second section hangs below the first body, so it moves down as that text grows.
		view2Lp.addRule(RelativeLayout.BELOW, 222);
		view2.setLayoutParams(view2Lp);
		mainLayout.addView(view2);
		
		
		RelativeLayout brief2 = new RelativeLayout(context);
		brief2.setId(444);
		LayoutParams brief2LP = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_HIGHT * uiScale));
		brief2LP.addRule(RelativeLayout.BELOW,333);
		brief2.setLayoutParams(brief2LP);
		mainLayout.addView(brief2);
		
		ImageView icon2 = new ImageView(context);
		icon2.setId(2);
		icon2.setScaleType(ScaleType.FIT_XY);
		icon2.setImageResource(R.drawable.circle_green);
		LayoutParams brId2lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brId2lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		brId2lp.topMargin = (int) (24 * uiScale);
		brId2lp.leftMargin = (int) (24 * uiScale);
		icon2.setLayoutParams(brId2lp);
		brief2.addView(icon2);
		
		
		TextView briefTitle = new TextView(context);
		briefTitle.setTextColor(COLOR_TITLE_TEXTSIZE);
		briefTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE*uiScale);
		briefTitle.setText("包月简介");
		LayoutParams briefTitleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		briefTitleLp.addRule(RelativeLayout.RIGHT_OF, 2);
		briefTitleLp.leftMargin = (int) (14*uiScale);
		briefTitleLp.topMargin = (int) (24 * uiScale);
		briefTitle.setLayoutParams(briefTitleLp);
		brief2.addView(briefTitle);
		
		
		specialBrief = new TextView(context);
		specialBrief.setId(555);
		specialBrief.setTextColor(COLOR_TITLE_TEXTSIZE);
		specialBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE*uiScale);
		LayoutParams specialLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		specialLp.addRule(RelativeLayout.BELOW,444);
		specialLp.leftMargin = (int) (24 * uiScale);
		specialLp.rightMargin = (int) (24 * uiScale);
		specialLp.bottomMargin = (int) (24 * uiScale);
		specialBrief.setLayoutParams(specialLp);
		mainLayout.addView(specialBrief);
	}
	
	/**
	 * A null bean is ignored and the previous text stays.
	 */
	public void setData(SpecialBean special){
		if(special!=null){
			String strb=special.getContentBrief();
			// Html.fromHtml turns the markup into a styled Spanned, so tags in the bean's text are
			// rendered, not shown literally.
			Spanned spanned=Html.fromHtml(strb);
			contentBrief.setText(spanned);
			// The same parsing applies to the package text; each call replaces both bodies.
			spanned=Html.fromHtml(special.getSpecialBrief());
			specialBrief.setText(spanned);
		}
		
		
	}
}
