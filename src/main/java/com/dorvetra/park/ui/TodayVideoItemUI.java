/*
 * Builds the card for one video block. The card is a fixed-size RelativeLayout with a cover image,
 * an orange pill at its top-right holding an icon and a count, a play icon centred over the cover,
 * and a one-line brief strip beneath. setData fills these views from the first content of a block
 * of resource type 96, cast to VideoBean, and keeps that item in content. A click hands content to
 * callback.openMovie. createContentLayout must run before setData, which writes into the views it
 * creates.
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

import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;

public class TodayVideoItemUI extends TodayBaseBlockItemUI {
	
	private static final int BASE_PLAY_SIZE=110;
	private static final int BASE_PLAY_TOP=130;
	
	private ImageView img;
	private TextView briefText;
	private TextView recommendText;
	
	/**
	 * Set only by a matching setData; until then a click passes null to openMovie, and without a
	 * callback a click does nothing.
	 */
	private VideoBean content;
	
	public TodayVideoItemUI(Context context, float uiScale, Callback callback) {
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
				if(callback!=null)
					callback.openMovie(content);
			}
		});
		int width;
		int height;
		int topMargin;
		int rightMargin;
		int padding;
		// Sizes scale design units by uiScale and truncate to int; with uiScale 0.5 the cover is
		// 366 by 183 and the card 366 by 225.
		int radius=(int) (25*uiScale);
		width=(int) (732*uiScale);
		height=(int) (367*uiScale);
		img=new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		float[] radiusArray=new float[]{radius,radius,radius,radius,0,0,0,0};
		// setBackground is API 16 and later; older releases use setBackgroundDrawable, and this
		// guarded call is why the method suppresses the NewApi lint check.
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
		// The pill wraps its icon and count and is pinned to the card's top-right by
		// ALIGN_PARENT_RIGHT and the 24- and 12-unit margins.
		width=height=ViewGroup.LayoutParams.WRAP_CONTENT;
		padding=(int) (29*uiScale);
		int padding2=(int) (10*uiScale);
		LinearLayout reLayout=new LinearLayout(context);
		reLayout.setPadding(padding, padding2, padding, padding2);
		reLayout.setOrientation(LinearLayout.HORIZONTAL);
		reLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams reLp=new RelativeLayout.LayoutParams(width, height);
		reLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reLp.topMargin=topMargin;
		reLp.rightMargin=rightMargin;
		reLayout.setLayoutParams(reLp);
		int pointRadius=(int) (50*uiScale);
		if(Build.VERSION.SDK_INT>=16)
		{
			reLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFFFF8A00));
		}
		else
		{
			reLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFFFF8A00));
		}
		contentLayout.addView(reLayout);
		View reIcon=new View(context);
		width=height=(int) (28*uiScale);
		reIcon.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		reIcon.setBackgroundResource(R.drawable.park_today_recommend_white);
		reLayout.addView(reIcon);
		recommendText=new TextView(context);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.6f*uiScale);
		recommendText.setTextColor(-1);
		recommendText.setPadding((int) (8*uiScale), 0, 0, 0);
		reLayout.addView(recommendText);
		
		//播放按钮
		width=height=(int) (BASE_PLAY_SIZE*uiScale);
		topMargin=(int) (BASE_PLAY_TOP*uiScale);
		View play=new View(context);
		play.setBackgroundResource(R.drawable.park_today_cinema_play);
		RelativeLayout.LayoutParams playLp=new RelativeLayout.LayoutParams(width, height);
		playLp.topMargin=topMargin;
		playLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		play.setLayoutParams(playLp);
		contentLayout.addView(play);
		
		//说明
		topMargin=(int) (367*uiScale);
		// Height comes from the truncated values so the strip ends at the card's bottom: at
		// uiScale 0.5 it is 225 - 183 = 42 high.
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
		// With no right margin, the text runs across the full card width minus the 13-unit padding
		// on each side.
		RelativeLayout.LayoutParams tvLayout=new RelativeLayout.LayoutParams(width, height);
		tvLayout.topMargin=topMargin;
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
		// Any other type, or a null or empty content list, hides the whole view; content then
		// keeps its previous item.
		if(data.getResType()==96&&data.getContents()!=null&&data.getContents().size()>0)
		{
			// Making the view visible again undoes a GONE left by an earlier non-matching call.
			setVisibility(View.VISIBLE);
			VideoBean item=(VideoBean) data.getContents().get(0);
			onDataChange(data.getResType(), data.getName(), data.getFirstIntelName(), isLast);
			ImageHelper.setImageWithCache(item.getThumbUrl(true), img, -1, false, true, 0);
			briefText.setText(item.getBrief());
			// The pill shows the point string with a fixed suffix appended.
			recommendText.setText(item.getPointStr()+"推荐");
			content=item;
		}
		else
		{
			setVisibility(View.GONE);
		}
	}
}
