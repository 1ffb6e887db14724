/*
 * Builds in code a fixed-height card that shows a special's cover image, a one-line brief, an age
 * range and an old and a monthly price, with every size scaled by a factor the caller passes in.
 * The constructor creates each child view once and places it with RelativeLayout rules keyed on
 * resource ids. setData(SpecialBean) then fills the texts and the image and reveals the price
 * labels, or hides the whole card when given null. Tapping the info area opens
 * DorveTraDetailActivity with the bean most recently given to setData.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;

public class SpecialDetailsInfoUI extends RelativeLayout implements IXbResUI{
	private final static int COLOR_OTHER_TEXTCOLOR	= 0xff7c7c7c;
		
	private final static int COLOR_BRIEF_TEXTCOLOR 	= 0xff2c2c2c;
	
	/**
	 * Each base size is multiplied by uiScale and cast to int, which drops any fraction: with
	 * uiScale 1.5 the card is 360 px high and the icon is 300 px square.
	 */
	private final static int BASE_HEIGHT           = 240;
	private final static int BASE_INFO_LEFTMARGIN  = 30;	
	private final static int BASE_INFO_RIGHTMARGIN = 30;	
	
	private final static int BASE_TOP_MARGIN = 20;
	
	private final static int BASE_ICON_SIZE     = 200;
	
	private final static float BASE_BRIEF_TEXTSIZE  = 40.0f;
	private final static float BASE_OTHER_TEXTSIZE  = 33.6f;
	private final static int BASE_RIGHT = 30;
	
	//插画的图片
	private ImageView iconView;
	//信息布局
	private RelativeLayout infoLayout;
	//简介布局
	private RelativeLayout briefLayout;
	//附属内容信息布局
	private RelativeLayout priceLayout;
	//内容简介
	private TextView briefView;
	//适合多少岁的儿童
	private TextView ageView;
	//文字：价值
	private TextView value;
	//原价钱个数的值
	private TextView oldPrice;
	//文字：包月
	private TextView price;
	//现在多少钱的值
	private TextView newPrice;
	//文字：元
	private TextView yuan;
	//主布局
	private RelativeLayout mainLayout;
	//简介右边的详情提示文字
	private TextView moreBrief;
	//窗口缩放比例
	private float uiScale;
	
	private SpecialBean special;
	private Activity act;

	/**
	 * The child views use the application context, while act is kept so the click handler can
	 * start the detail screen. A uiScale of zero would shrink every size, margin and font to
	 * nothing.
	 */
	public SpecialDetailsInfoUI(final Activity act, float uiScale) {
		
		super(act.getApplicationContext());
		this.act=act;
		this.uiScale = uiScale;
		Context context = act.getApplicationContext();
		
		mainLayout = new RelativeLayout(context);
		mainLayout.setLayoutParams(new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int)(BASE_HEIGHT*uiScale)));
		this.addView(mainLayout);
		
		int topMargin = (int)(BASE_TOP_MARGIN*uiScale);
		int leftMargin = (int)(BASE_INFO_LEFTMARGIN*uiScale);
		
		//显示资源封面图片View
		iconView = new ImageView(context);
		iconView.setId(R.id.special_brief_icon);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setBackgroundColor(Color.WHITE);
		int size = (int)(BASE_ICON_SIZE*uiScale);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_VERTICAL);
		params.addRule(ALIGN_PARENT_LEFT);
		params.leftMargin = leftMargin;
		params.topMargin = (int)(BASE_TOP_MARGIN*uiScale);
		iconView.setLayoutParams(params);
		this.mainLayout.addView(iconView);
		
		infoLayout = new RelativeLayout(context);
		infoLayout.setId(R.id.special_brief_infoLayout);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 
				(int)(BASE_HEIGHT*uiScale));
		params.addRule(CENTER_VERTICAL);
		// The info area sits right of the icon, found through the icon's id, and uses the same
		// scaled left margin to keep a gap from it.
		params.addRule(RIGHT_OF,R.id.special_brief_icon);
		
		params.topMargin = (int)(BASE_TOP_MARGIN*uiScale);
		params.leftMargin = leftMargin;
		
		infoLayout.setLayoutParams(params);
		
		infoLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {		
				// The bean is read when the tap happens, not when the listener is built, so it
				// reflects the latest non-null setData call. Before any such call it is null.
				Intent intent=new Intent(act,DorveTraDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("special", special);
				intent.putExtras(bundle);
	    		if(!(act instanceof Activity))
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		act.startActivity(intent);
			}
		});
		
		mainLayout.addView(infoLayout);
		
		// 添加简介内容控件
		briefLayout = new RelativeLayout(context);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The brief row is pinned to the top of the info area, the price row to its bottom, and
		// the age line between them.
		params.addRule(ALIGN_PARENT_TOP);
		params.topMargin = (int)(BASE_TOP_MARGIN*uiScale);
		briefLayout.setLayoutParams(params);
		infoLayout.addView(briefLayout);
		
		briefView = new TextView(context);
		briefView.setId(R.id.special_details_brief);
		briefView.setSingleLine();
		briefView.setEllipsize(TruncateAt.END);
		briefView.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		// Text sizes use COMPLEX_UNIT_PX, so 33.6 × uiScale is taken as raw pixels: at scale 1.5
		// that is 50.4 px.
		briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);		
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Anchoring the brief left of the more marker makes a long brief end in an ellipsis
		// instead of running under the marker at the right edge.
		params.addRule(RelativeLayout.LEFT_OF,R.id.special_details_more);
		briefView.setLayoutParams(params);
		briefLayout.addView(briefView);
		
		moreBrief = new TextView(context);
		moreBrief.setId(R.id.special_details_more);
		moreBrief.setSingleLine();
		moreBrief.setEllipsize(TruncateAt.END);
		moreBrief.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		moreBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);			
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 params.rightMargin=leftMargin;
		moreBrief.setLayoutParams(params);
		briefLayout.addView(moreBrief);
		
		ageView = new TextView(context);
		ageView.setId(R.id.special_age);
		ageView.setSingleLine();	
		ageView.setEllipsize(TruncateAt.END);
		ageView.setTextColor(COLOR_OTHER_TEXTCOLOR);
		ageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The age line sits just above the price row. RelativeLayout resolves this id at layout
		// time, so the price row can be added after this view.
		params.addRule(ABOVE,R.id.special_details_pricelayout);
		ageView.setLayoutParams(params);
		infoLayout.addView(ageView);
		
		priceLayout = new RelativeLayout(context);
		priceLayout.setId(R.id.special_details_pricelayout);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		
		//add bottomMargin
		params.topMargin = (int)(10*uiScale);
		params.bottomMargin = (int)(BASE_TOP_MARGIN*uiScale);;
		priceLayout.setLayoutParams(params);
		infoLayout.addView(priceLayout);
		
		value = new TextView(context);
		value.setId(R.id.special_details_value);
		value.setSingleLine();
		value.setEllipsize(TruncateAt.END);
		value.setTextColor(COLOR_OTHER_TEXTCOLOR);
		value.setText("\u4ef7\u503c:");
		value.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		value.setLayoutParams(params);
		priceLayout.addView(value);
		// This label starts hidden, as do the monthly label and the unit label. setData shows all
		// three only once a bean has arrived, so an empty card shows no bare labels.
		value.setVisibility(View.GONE);

		oldPrice = new TextView(context);
		oldPrice.setId(R.id.special_details_oldprice);
		oldPrice.setSingleLine();
		// setFlags replaces the paint's whole flag set with the strike-through flag rather than
		// adding it to the flags already there.
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.setEllipsize(TruncateAt.END);
		oldPrice.setTextColor(COLOR_OTHER_TEXTCOLOR);
		oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,value.getId());
		// This 10 and the two later margins of 10 are raw pixels and do not follow uiScale.
		params.leftMargin = 10;
		oldPrice.setLayoutParams(params);		
		priceLayout.addView(oldPrice);
		
		price = new TextView(context);
		price.setId(R.id.special_details_price);
		price.setText("\u5305\u6708:");
		price.setSingleLine();
		price.setEllipsize(TruncateAt.END);
		price.setTextColor(COLOR_OTHER_TEXTCOLOR);
		price.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The right-hand group is chained from right to left: the unit label at the parent's right
		// edge, the new price left of it, and the monthly label left of that.
		params.addRule(RelativeLayout.LEFT_OF,R.id.special_details_newprice);
		params.rightMargin = 10;
		price.setLayoutParams(params);
		price.setVisibility(View.GONE);
		priceLayout.addView(price);
		
		newPrice = new TextView(context);
		newPrice.setId(R.id.special_details_newprice);
		newPrice.setSingleLine();
		newPrice.setEllipsize(TruncateAt.END);
		newPrice.setTextColor(Color.RED);
		newPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);	
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF,R.id.special_details_yuan);
		params.rightMargin = 10;
		newPrice.setLayoutParams(params);
		priceLayout.addView(newPrice);
		
		yuan = new TextView(context);
		yuan.setId(R.id.special_details_yuan);
		yuan.setText("\u5143/\u6708");
		yuan.setSingleLine();
		yuan.setEllipsize(TruncateAt.END);
		yuan.setTextColor(COLOR_OTHER_TEXTCOLOR);
		yuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE*uiScale);
		params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.rightMargin = leftMargin;
		yuan.setVisibility(View.GONE);
		yuan.setLayoutParams(params);
		priceLayout.addView(yuan);
		
	}
	
	/**
	 * A null bean only hides the card. The stored bean is left as it was, so the click target does
	 * not change.
	 */
	public void setData(SpecialBean bean){
		if(bean == null){
			this.setVisibility(View.GONE);
		}else{
			this.special=bean;
			this.setVisibility(View.VISIBLE);
			// The cover is loaded into the fixed-size icon, and FIT_XY stretches it to fill that
			// square whatever its aspect ratio.
			ImageHelper.setImageWithCache(bean.getThumbUrl(true), iconView, -1, true, true, 0.0f);
			briefView.setText("\u7b80\u4ecb: " + bean.getBrief());
			// Both prices are divided by 100 before display. The old price carries its unit inside
			// its own text, while the new price relies on the separate unit label beside it.
			oldPrice.setText(String.valueOf(bean.getOldPrice()/100) + " \u5143");
			newPrice.setText(String.valueOf(bean.getSprice()/100));
			moreBrief.setText("\u3009");
			// A bean with minAge 3 and maxAge 6 gives an age line with "3 - 6" between the fixed
			// label texts.
			ageView.setText("\u9002\u5408: "+ String.valueOf(bean.getMinAge()) 
					+ " - " + String.valueOf(bean.getMaxAge()) 
					+ " \u5c81\u513f\u7ae5");
			// These become visible only in this branch and are not hidden again when a later call
			// passes null, because that call hides the whole card instead.
			value.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			yuan.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void setData(XbResource res, int blockResType, boolean needTopPadding) {
	}

	
	@Override
	public int getResType() {
		return 288;
	}
	
}
