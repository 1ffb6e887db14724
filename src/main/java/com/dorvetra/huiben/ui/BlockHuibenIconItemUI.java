/*
 * Draws one square picture-book tile: a thumbnail with a play icon centred on it and a name of up
 * to two lines underneath. Every size is a base pixel value multiplied by uiScale. The constructor
 * builds the view tree once, and setData later binds a HuibenBean into it and decides whether the
 * optional top spacer shows. A tap opens the bound resource.
 */
package com.dorvetra.huiben.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockUIData;
import com.dorvetra.park.ui.ParkUIUtils;

public class BlockHuibenIconItemUI extends RelativeLayout implements IXbResUI,View.OnClickListener
{
	private static final int COLOR_NAME_TEXTCOLOR = 0xff666666;
	/**
	 * Base sizes are pixel values at uiScale 1; every use multiplies them by uiScale and truncates
	 * to int.
	 */
	private static final int BASE_THUMB_LEFT = 24;
	private static final int BASE_THUMB_WIDTH = 174;
	private static final int BASE_THUMB_HEIGHT = 174;
	/**
	 * The thumbnail's centre is at 24 + 174/2 = 111, and the icon's centre is at 81 + 60/2 = 111.
	 * Vertically, 57 + 30 = 87 is half of 174, so the play icon sits in the middle of the
	 * thumbnail.
	 */
	private static final int BASE_PLAYICON_LEFT = 81;
	private static final int BASE_PLAYICON_TOP = 57;
	private static final int BASE_PLAYICON_SIZE = 60;
	/**
	 * 222 is the thumbnail's left offset plus its width plus another 24 (24 + 174 + 24), so the
	 * name column spans the thumbnail with equal side margins.
	 */
	private static final int BASE_NAME_WIDTH = 222;
	private static final int BASE_NAME_TEXTSIZE = 28;
	private static final int BASE_NAME_PADDINGV = 24;
	
	private HuibenBean huiben;
	/**
	 * Kept so the click handler can open the resource with the context the tile was built with.
	 */
	private Context context;
	private View topPaddingView;
	private ImageView thumbView;
	private TextView nameView;
	
	@SuppressLint("NewApi")
	public BlockHuibenIconItemUI(Context context,float uiScale,boolean needPaddingH)
	{
		super(context);
		this.context = context;
		setOnClickListener(this);
		if(needPaddingH){
			// Padding is applied to the whole tile only when the adapter asks for it.
			int paddingH = (int)(XbResBlockUIData.BASE_MARGINH * uiScale);
			setPadding(paddingH, 0, paddingH, 0);
		}
		
		// A 1-pixel-wide spacer whose height is the block's vertical margin. It starts GONE and
		// setData shows it only when a top gap is requested; the thumbnail and play icon are laid
		// out BELOW it, so they move down together.
		topPaddingView = new View(context);
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(1, (int)(XbResBlockUIData.BASE_MARGINV * uiScale)));
		topPaddingView.setVisibility(View.GONE);
		addView(topPaddingView);
		
		thumbView = new ImageView(context);
		thumbView.setId(R.id.videoitemui_thumb);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		// View.setBackground exists only from API 16, so older platforms use the deprecated
		// setBackgroundDrawable; this is why the constructor suppresses the NewApi lint.
		if(Build.VERSION.SDK_INT >= 16)
			thumbView.setBackground(ParkUIUtils.getDorvetraIconBg(uiScale));//更新背景
		else 
			thumbView.setBackgroundDrawable(ParkUIUtils.getDorvetraIconBg(uiScale));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(BASE_THUMB_WIDTH * uiScale), (int)(BASE_THUMB_HEIGHT * uiScale));
		params.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
		params.leftMargin = (int)(BASE_THUMB_LEFT * uiScale);
		thumbView.setLayoutParams(params);
		addView(thumbView);
		
		//播放图标
		View icon = new View(context);
		icon.setBackgroundResource(R.drawable.park_today_audio_play);
		int size = (int)(BASE_PLAYICON_SIZE * uiScale);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size, size);
		params1.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
		params1.topMargin = (int)(BASE_PLAYICON_TOP * uiScale);
		params1.leftMargin = (int)(BASE_PLAYICON_LEFT * uiScale);
		icon.setLayoutParams(params1);
		addView(icon);
		
		nameView = new TextView(context);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		// Sizes are already scaled pixels, so COMPLEX_UNIT_PX stops the platform from applying
		// density scaling a second time.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE * uiScale);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		int p = (int)(BASE_NAME_PADDINGV * uiScale);
		nameView.setPadding(0, p, 0, p);
		nameView.setMaxLines(2);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(BASE_NAME_WIDTH * uiScale),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored below the thumbnail rather than the spacer, so the name follows the thumbnail
		// when the spacer is shown.
		params2.addRule(RelativeLayout.BELOW,R.id.videoitemui_thumb);
		nameView.setLayoutParams(params2);
		addView(nameView);
	}

	@Override
	public void onClick(View v)
	{
		// A tap before any data is bound, or after the bound resource was rejected, does nothing.
		if(huiben != null)
		{
			XbResourceType.startResourceActivity(context, huiben);
		}
	}

	@Override
	public int getResType()
	{
		return 112;
	}

	@Override
	public void setData(XbResource res, int blockResType,boolean needTopPadding)
	{
		try
		{
			// A resource of another type fails the cast, and the tile then clears its data and
			// hides itself. A null res casts to null and is hidden the same way.
			huiben = (HuibenBean)res;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			huiben = null;
		}
		if(huiben == null)
		{
			setVisibility(View.GONE);
		}
		else
		{
			setVisibility(View.VISIBLE);
			
			// The spacer is set on every bind because a tile reused for another resource would
			// otherwise keep the previous choice.
			if(needTopPadding)
				topPaddingView.setVisibility(View.VISIBLE);
			else
				topPaddingView.setVisibility(View.GONE);
			
			// getThumbUrl(false) selects the same thumbnail URL variant that the list row uses.
			ImageHelper.setImageWithCache(huiben.getThumbUrl(false), thumbView, -1,false,true,0f);
			
			nameView.setText(huiben.getName());
			
		}
	}
}
