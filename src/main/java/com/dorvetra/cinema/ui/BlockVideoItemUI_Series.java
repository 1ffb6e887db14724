/*
 * Shows an XbResourceSeries as a poster card with a bottom strip for the formatted point value, a
 * rounded badge at the top-right giving the episode count, and a title below. Unlike the video
 * cards, the constructor builds the children directly and there is no click callback. setData
 * accepts only resources that are of series type and whose base type is 96; anything else hides
 * the card, and clicks on a bound series always open the resource activity.
 */
package com.dorvetra.cinema.ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.ui.DrawableFactory;

public class BlockVideoItemUI_Series extends RelativeLayout implements View.OnClickListener,IXbResUI
{
	private Context context;
	private static final int THUMB_WIDTH=220;
	private static final int THUMB_HEIGHT=332;
	private static final int TEXT_SIZE=28;
	private static final int TITLE_PADDING=24;
	private static final int LAYOUT_PADDING=6;
	private static final int ALT_TEXT_SIZE=28;
	
	private static final int TEXT_COLOR=0xFF666666;
	private static final int WHITE=0xFFFFFFFF;
	private static final int SHADOW_COLOR=0x4D000000;
	private static final int BADGE_COLOR=0xFF2ED482;
	
	private View topPaddingView;
	private ImageView thumbView;
	private TextView titleView;
	private TextView recommendText;
	private TextView countBadge;

	private XbResourceSeries series;
	/**
	 * Scale is used only while building the views and is not kept in a field, so setData cannot
	 * resize anything.
	 */
	@SuppressLint("NewApi")
	public BlockVideoItemUI_Series(Context context,float scale,boolean note_padding)
	{
		super(context);
		this.context=context;

		float xscale=scale;
		setOnClickListener(this);
		if(note_padding)
		{
			int p=(int)(Dimens.SIDE_PADDING*xscale);
			setPadding(p,0,p,0);
		}
		// top padding
		topPaddingView=new View(context);
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(
				1,(int)(Dimens.TOP_PADDING*xscale)));
		topPaddingView.setVisibility(View.GONE);
		addView(topPaddingView);
		
		// thumb
		thumbView=new ImageView(context);
		thumbView.setId(R.id.videoitemui_thumb);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY); 
        thumbView.setBackgroundColor(0xFFCCCCCC);
		RelativeLayout.LayoutParams params;
		params=new RelativeLayout.LayoutParams((int)(THUMB_WIDTH*xscale),(int)(THUMB_HEIGHT*xscale));
		params.addRule(RelativeLayout.BELOW,R.id.blockui_toppadding);
		thumbView.setLayoutParams(params);
		addView(thumbView);

		// recommend layout
		RelativeLayout l=new RelativeLayout(context);
		int p=(int)(LAYOUT_PADDING*xscale);
		l.setPadding(p,p,p,p);
		l.setBackgroundColor(SHADOW_COLOR);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.videoitemui_thumb);
		l.setLayoutParams(params);
		addView(l);
		
		View recommendIco=new View(context);
		recommendIco.setId(R.id.videoitemui_recommend);
		int icoSize=(int)(ALT_TEXT_SIZE*xscale);
		params=new RelativeLayout.LayoutParams(icoSize,icoSize);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		recommendIco.setLayoutParams(params);
		recommendIco.setBackgroundResource(R.drawable.park_today_recommend_white);
		l.addView(recommendIco);

		recommendText=new TextView(context);
		recommendText.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*xscale);
		recommendText.setTextColor(WHITE);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,R.id.videoitemui_recommend);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		recommendText.setLayoutParams(params);
		l.addView(recommendText);
		
		// series count badge (共x集)
		countBadge=new TextView(context);
		countBadge.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*xscale);
		countBadge.setTextColor(WHITE);
		// This plain colour background is replaced by the rounded drawable set below; only the
		// later call takes effect.
		countBadge.setBackgroundColor(SHADOW_COLOR);
		p=(int)(8*xscale);
		countBadge.setPadding(p,p,p,p);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.videoitemui_thumb);
		// Both margins are 8 design pixels, keeping the badge inside the thumbnail's top-right
		// corner rather than flush with it.
		params.topMargin=params.rightMargin=(int)(8*xscale);
		
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable with
		// the same rounded green shape.
		if(Build.VERSION.SDK_INT>=16)
			countBadge.setBackground(DrawableFactory.createRoundRect(0, 0xffffff, (int)(10*xscale), BADGE_COLOR));
		else
			countBadge.setBackgroundDrawable(DrawableFactory.createRoundRect(0, 0xffffff, (int)(10*xscale), BADGE_COLOR));
		countBadge.setLayoutParams(params);
		addView(countBadge);
		
		// title
    	titleView=new TextView(context);
    	titleView.setTextColor(TEXT_COLOR);
    	titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    	titleView.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*xscale);
    	p=(int)(TITLE_PADDING*xscale);
		titleView.setPadding(0,p,0,p);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_LEFT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.videoitemui_thumb);
		titleView.setLayoutParams(params);
		addView(titleView);
	}
	
	@Override
	public int getResType()
	{
		if(series!=null)
			return series.getResType();
		// With nothing bound, the card reports the series type built from base type 96.
		return XbResourceType.getSeriesType(96);
	}
	
	@Override
	public void setData(XbResource xbres,int w,boolean pad_top)
	{
		int res_type=xbres.getResType();
		int res_base_type=XbResourceType.getBaseType(res_type);
		// Both checks must pass: a series type whose base is not 96, or base 96 without the series
		// flag, clears the binding and hides the card.
		if(!XbResourceType.isSeriesType(res_type) || res_base_type!=96)
			series=null;
		else
		{
			try{
				// The cast is still guarded, because a resource that passes the type checks but is
				// not an XbResourceSeries would throw here; it is then treated as unbound.
				series=(XbResourceSeries)xbres;
			}catch(Exception e){e.printStackTrace();
				series=null;
			}
		}
		
		if(series==null)
		{
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		if(pad_top)
			topPaddingView.setVisibility(View.VISIBLE);
		else
			topPaddingView.setVisibility(View.GONE);
		
		ImageLoader2.displayImage(series.getThumbUrl(false),thumbView,-1,false,true,0);
		
		recommendText.setText(series.getPointStr());
		
		// For example, a total of 24 gives the text 共24集.
		countBadge.setText("共"+series.getTotal()+"集");
		
		titleView.setText(series.getName());
	}
	
	@Override
	public void onClick(View v) 
	{
		// There is no interceptor here; every click on a bound series goes straight to the
		// resource activity.
		if(series!=null)
			XbResourceType.startResourceActivity(context,series);
	}
}
