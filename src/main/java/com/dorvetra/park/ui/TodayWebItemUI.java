/*
 * Builds the card for one web block. The card is a fixed-size RelativeLayout with a cover image, a
 * blue pill at its top-right with an eye icon and a point count, and a one-line brief strip below.
 * setData fills these views from the first content of a block of resource type 224 and stores that
 * item in content. The pill appears only when the item's point is above zero. A click passes
 * content straight to XbResourceType.startResourceActivity without going through callback. setData
 * writes into views made by createContentLayout, which must run first.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;

public class TodayWebItemUI extends TodayBaseBlockItemUI {

	private ImageView img;
	private TextView briefText;
	private TextView recommendText;
	
	/**
	 * Set only by a matching setData; a click before that passes null to startResourceActivity.
	 */
	private XbResource content;

	/**
	 * Kept as a field so setData can show or hide the whole pill per item.
	 */
	private LinearLayout recommendLayout;
	
	public TodayWebItemUI(Context context, float uiScale, Callback callback) {
		super(context, uiScale, callback);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void createContentLayout() {
		final Context context=getContext();
		//封面
		contentLayout=new RelativeLayout(context);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XbResourceType.startResourceActivity(context, content);
			}
		});
		int width;
		int height;
		int topMargin;
		int rightMargin;
		int padding;
		// Design units are scaled by uiScale and truncated; at uiScale 0.5 the cover is 366 by 183
		// and the card 366 by 225.
		int radius=(int) (25*uiScale);
		width=(int) (732*uiScale);
		height=(int) (367*uiScale);
		img=new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		float[] radiusArray=new float[]{radius,radius,radius,radius,0,0,0,0};
		// setBackground needs API 16; older releases use setBackgroundDrawable, and this guarded
		// call is why NewApi is suppressed.
		if(Build.VERSION.SDK_INT>=16)
		{
			img.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, radiusArray, 0xFFCCCCCC));
		}
		else
		{
			img.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, radiusArray, 0xFFCCCCCC));
		}
		RelativeLayout.LayoutParams ivLayout=new RelativeLayout.LayoutParams(width, height);
		img.setLayoutParams(ivLayout);
		contentLayout.addView(img);
		
		//热门
		topMargin=(int) (24*uiScale);
		rightMargin=(int) (12*uiScale);
		width=height=ViewGroup.LayoutParams.WRAP_CONTENT;
		padding=(int) (29*uiScale);
		int padding2=(int) (10*uiScale);
		recommendLayout=new LinearLayout(context);
		recommendLayout.setPadding(padding, padding2, padding, padding2);
		recommendLayout.setOrientation(LinearLayout.HORIZONTAL);
		recommendLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams reLp=new RelativeLayout.LayoutParams(width, height);
		reLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reLp.topMargin=topMargin;
		reLp.rightMargin=rightMargin;
		recommendLayout.setLayoutParams(reLp);
		int pointRadius=(int) (50*uiScale);
		if(Build.VERSION.SDK_INT>=16)
		{
			recommendLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFF18B4ED));
		}
		else
		{
			recommendLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFF18B4ED));
		}
		contentLayout.addView(recommendLayout);
		View reIcon=new View(context);
		width=(int) (29f*uiScale);
		height=(int) (16f*uiScale);
		reIcon.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		reIcon.setBackgroundResource(R.drawable.park_today_eye_icon);
		recommendLayout.addView(reIcon);
		recommendText=new TextView(context);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.6f*uiScale);
		recommendText.setTextColor(-1);
		recommendText.setPadding((int) (8*uiScale), 0, 0, 0);
		recommendLayout.addView(recommendText);
		
		//说明
		topMargin=(int) (367*uiScale);
		// At uiScale 0.5 this is 225 - 183 = 42, so the strip exactly fills the card below the
		// truncated cover height.
		height=(int) (450*uiScale)-topMargin;
		width=ViewGroup.LayoutParams.MATCH_PARENT;
		padding=(int) (13*uiScale);
		briefText=new TextView(context);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		briefText.setPadding(padding, 0, padding, 0);
		briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		briefText.setTextColor(0xFF333333);
		briefText.setSingleLine();
		briefText.setEllipsize(TextUtils.TruncateAt.END);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tvLayout=new RelativeLayout.LayoutParams(width, height);
		tvLayout.topMargin=topMargin;
		// The 120-unit right margin keeps the ellipsized brief clear of the card's right edge.
		tvLayout.rightMargin = (int) (120*uiScale);
		briefText.setLayoutParams(tvLayout);	
		contentLayout.addView(briefText);
		
		//整体
		topMargin=(int) (92*uiScale);
		width=(int) (732*uiScale);
		height=(int) (450*uiScale);
		RelativeLayout.LayoutParams itemLayout=new RelativeLayout.LayoutParams(width, height);
		itemLayout.topMargin=topMargin;
		itemLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(itemLayout);
		addView(contentLayout);
		if(Build.VERSION.SDK_INT>=16)
		{
			contentLayout.setBackground(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0xFFCCCCCC, (int) (25*uiScale), -1));
		}
		else
		{
			contentLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0xFFCCCCCC, (int) (25*uiScale), -1));
		}
	}

	@Override
	public void setData(TodayBlock data, boolean isLast) {
		if(data.getResType()==224&&data.getContents()!=null&&data.getContents().size()>0)
		{
			setVisibility(View.VISIBLE);
			// No cast is made, so any XbResource is accepted as the first content.
			XbResource item=data.getContents().get(0);
			onDataChange(data.getResType(), data.getName(), data.getFirstIntelName(), isLast);
			ImageHelper.setImageWithCache(item.getThumbUrl(true), img, -1, false, true, 0);
			briefText.setText(item.getBrief());
			// A point of zero or below hides the pill; a positive count is shown without any
			// suffix.
			if(item.getPoint()>0)
			{
				recommendText.setText(item.getPointStr());
				recommendLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				recommendLayout.setVisibility(View.GONE);
			}
			content=item;
		}
		else
		{
			// A non-matching block hides the view and leaves content and the pill's last state as
			// they were.
			setVisibility(View.GONE);
		}
	}
}
