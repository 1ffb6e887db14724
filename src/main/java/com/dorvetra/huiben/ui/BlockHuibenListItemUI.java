/*
 * Draws one picture-book row of fixed height. From left to right it holds a rank number, a square
 * thumbnail with a play icon over it, and an info column with name and score, a one-line brief,
 * and a tag and uploader line; a 1-pixel divider runs along the bottom. Every size is a base pixel
 * value times uiScale. The constructor builds the tree once, setData fills it from a HuibenBean
 * and hides parts that have no data, and a click opens the bound resource through the Activity.
 */
package com.dorvetra.huiben.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.ui.ParkUIUtils;

public class BlockHuibenListItemUI extends RelativeLayout implements IXbResUI
{
	/**
	 * Row height at uiScale 1; the rank column, the info column and the divider position all
	 * derive from it.
	 */
	private static final int BASE_HEIGHT = 204;
	private static final int BASE_INFO_LEFTMARGIN = 20;
	private static final int BASE_RIGHT = 24;
	/**
	 * Fractional base text sizes work because they are multiplied as floats and applied as pixel
	 * sizes.
	 */
	private static final float BASE_NAME_TEXTSIZE = 33.6f;
	private static final int COLOR_NAME_TEXTCOLOR = 0xff333333;
	private static final float BASE_BRIEF_TEXTSIZE = 28.8f;
	private static final int COLOR_BRIEF_TEXTCOLOR = 0xff666666;
	private static final float BASE_OTHER_TEXTSIZE = 25f;
	private static final int COLOR_RECOMMEND_TEXTCOLOR = 0xff999999;
	private static final int COLOR_INTEL_TEXTCOLOR = 0xffff7937;
	private static final int COLOR_UPLOADER_TEXTCOLOR = 0xff9ad36a;
	private static final int BASE_ICON_SIZE = 174;
	private static final int BASE_RECOMMEND_WIDTH = 28;
	private static final int BASE_RECOMMEND_HEIGHT = 28;
	private static final int BASE_STAR_WIDTH = 29;
	private static final int BASE_STAR_HEIGHT = 28;
	/**
	 * Width of the rank column; the thumbnail and play icon are positioned RIGHT_OF it.
	 */
	private static final int BASE_OD_WIDTH = 77;
	private static final int BASE_OD_TEXTSIZE = 40;
	private static final int COLOR_OD_TEXTCOLOR = 0xff7bb657;
	
	private static final int BASE_PLAYICON_SIZE = 60;
	
	private HuibenBean huiben;
	/**
	 * Used only by the click handler to launch the resource screen; the child views are built from
	 * the application context.
	 */
	private Activity act;
	
	private TextView odView;
	private ImageView iconView;
	private TextView nameView;
	private TextView briefView;
	private TextView recommendView;
	private TextView intelView;
	private TextView uploaderView;
	private View lineView;
	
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
			// A null res casts to null and hides the row.
			huiben = (HuibenBean)res;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(huiben == null)
		{
			setVisibility(View.GONE);
		}
		else
		{
			setVisibility(View.VISIBLE);
			
			// getOd supplies the rank for the left column. Only positive values are shown, so 3
			// displays as "3", while 0 or less hides the rank view.
			int index = huiben.getOd();
			ImageHelper.setImageWithCache(huiben.getThumbUrl(false), iconView, -1,true,true,0f);
			
			nameView.setText(huiben.getName());
			
			briefView.setText(huiben.getBrief());
			
			recommendView.setText(huiben.getPointStr());
			
			// A null or empty tag name hides the starred view, and its text is cleared so nothing
			// lingers from an earlier bind.
			String intelName = huiben.getFirstIntelName();
			if(intelName == null || "".equals(intelName)){
				intelView.setVisibility(View.GONE);
				intelView.setText(null);
			}else{
				intelView.setVisibility(View.VISIBLE);
				intelView.setText(intelName);
			}
			
			
			if(index > 0)
			{
				odView.setText(String.valueOf(index));
				odView.setVisibility(View.VISIBLE);
			}
			else
			{
				odView.setVisibility(View.GONE);
			}
			
			// The owner gets the fixed "来自：" label in front, and only the owner part is coloured.
			// The label is 3 characters, so for owner "abc", i is 3 and k is 6, and the green span
			// covers characters 3 to 5.
			if(huiben.getOwner() != null && !"".equals(huiben.getOwner()))
			{
				SpannableStringBuilder builder = new SpannableStringBuilder("来自：");
				int i = builder.length();
				builder.append(huiben.getOwner());
				int k = builder.length();
				ForegroundColorSpan fcs = new ForegroundColorSpan(COLOR_UPLOADER_TEXTCOLOR);
				builder.setSpan(fcs, i, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				uploaderView.setText(builder);
			}
			else
			{
				// With no owner, the view is emptied but stays visible, unlike the tag view.
				uploaderView.setText(null);
			}
		}
	}

	@SuppressLint("NewApi")
	public BlockHuibenListItemUI(Activity act,float uiScale)
	{
		// super and every child view use the application context; only the click handler below
		// uses the Activity.
		super(act.getApplicationContext());
		this.act = act;
		Context context = act.getApplicationContext();
		
		// The listener reads huiben at click time, so it opens whatever setData bound last.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(huiben != null)
				{
					XbResourceType.startResourceActivity(BlockHuibenListItemUI.this.act, huiben);
				}
			}
		});
		
		int odW = (int)(BASE_OD_WIDTH * uiScale);
		odView = new TextView(context);
		odView.setId(R.id.huiben_listitem_od);
		odView.setPadding(0, 0, 0, 0);
		odView.setTextColor(COLOR_OD_TEXTCOLOR);
		odView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OD_TEXTSIZE * uiScale);
		odView.setGravity(Gravity.CENTER);
		// The rank column spans the full row height, so Gravity.CENTER puts the number in the
		// vertical middle of the row.
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(odW, (int)(BASE_HEIGHT * uiScale));
		odView.setLayoutParams(params);
		addView(odView);

		int left =  (int)(BASE_INFO_LEFTMARGIN * uiScale);
		iconView = new ImageView(context);
		iconView.setId(R.id.huiben_listitem_icon);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        if(Build.VERSION.SDK_INT >= 16)
        	iconView.setBackground(ParkUIUtils.getDorvetraIconBg(uiScale));//更新背景
		else 
			iconView.setBackgroundDrawable(ParkUIUtils.getDorvetraIconBg(uiScale));
		int size = (int)(BASE_ICON_SIZE * uiScale);
		RelativeLayout.LayoutParams  params1 = new RelativeLayout.LayoutParams(size,size);
		params1.addRule(RelativeLayout.RIGHT_OF, R.id.huiben_listitem_od);
		params1.leftMargin = left; 
		// At scale 1, a 20-unit top margin plus the 174-unit icon ends at 194 in a 204-unit row,
		// leaving 10 units below.
		params1.topMargin =  (int)(20 * uiScale);
		iconView.setLayoutParams(params1);
		addView(iconView);
		
		// Shifts the play icon so its centre lines up horizontally with the thumbnail. At uiScale
		// 1, left becomes 20 + 114/2 = 77, and 77 + 60/2 = 107 equals the thumbnail's centre at 20
		// + 174/2 = 107.
		left += (int)(114 * uiScale) / 2;
		//播放图标
		View playIconView = new View(context);
		playIconView.setBackgroundResource(R.drawable.park_today_audio_play);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(BASE_PLAYICON_SIZE * uiScale),(int)(BASE_PLAYICON_SIZE * uiScale));
		params2.addRule(RelativeLayout.RIGHT_OF,R.id.huiben_listitem_od);
		params2.leftMargin = left;
		params2.topMargin = (int)(70 * uiScale);
		playIconView.setLayoutParams(params2);
		addView(playIconView);
		
		// left is reset to the plain margin because the info column is measured from the
		// thumbnail's right edge, not from the play icon.
		left =  (int)(BASE_INFO_LEFTMARGIN * uiScale);
		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The info column has the row's height and CENTER_VERTICAL gravity, so its three lines are
		// stacked and centred as a group.
		RelativeLayout.LayoutParams  params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(BASE_HEIGHT * uiScale));
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.addRule(RelativeLayout.RIGHT_OF,R.id.huiben_listitem_icon);
		params3.leftMargin = left; params3.rightMargin = (int)(BASE_RIGHT * uiScale);
		infoLayout.setLayoutParams(params3);
		addView(infoLayout);
		
		RelativeLayout infoTopLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams  llparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		infoTopLayout.setLayoutParams(llparams);
		infoLayout.addView(infoTopLayout);
		
		// The score is created first and given an id so the name can be laid out LEFT_OF it. The
		// score keeps its natural width at the right edge, and the name takes the remaining space,
		// ellipsizing when too long.
		recommendView = new TextView(context);
		recommendView.setId(R.id.huiben_listitem_recommend);
		recommendView.setSingleLine();
		recommendView.setEllipsize(TruncateAt.END);
		recommendView.setTextColor(COLOR_RECOMMEND_TEXTCOLOR);
		recommendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE * uiScale);
		RelativeLayout.LayoutParams  params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		recommendView.setLayoutParams(params4);
		infoTopLayout.addView(recommendView);
		
		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setEllipsize(TruncateAt.END);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE * uiScale);
		RelativeLayout.LayoutParams  params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.LEFT_OF,R.id.huiben_listitem_recommend);
		params5.addRule(RelativeLayout.CENTER_VERTICAL);
		nameView.setLayoutParams(params5);
		infoTopLayout.addView(nameView);
		
		
		// Gap above the brief line; the variable is reused below for an 18-unit gap above the tag
		// line.
		int spaceing = (int)(15 * uiScale);
		briefView = new TextView(context);
		briefView.setSingleLine();
		briefView.setEllipsize(TruncateAt.END);
		briefView.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BRIEF_TEXTSIZE * uiScale);
		LinearLayout.LayoutParams  llparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llparams1.topMargin = spaceing;
		briefView.setLayoutParams(llparams1);
		infoLayout.addView(briefView);
		
		spaceing = (int)(18 * uiScale);
		LinearLayout otherLayout = new LinearLayout(context);
		otherLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams  llparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llparams2.topMargin = spaceing;
		otherLayout.setLayoutParams(llparams2);
		infoLayout.addView(otherLayout);
		
		intelView = new TextView(context);
		// Right padding separates the tag from the uploader text that follows it in the same
		// horizontal row.
		intelView.setPadding(0, 0, (int)(54 * uiScale), 0);
		intelView.setSingleLine();
		intelView.setEllipsize(TruncateAt.END);
		intelView.setTextColor(COLOR_INTEL_TEXTCOLOR);
		intelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE * uiScale);
		LinearLayout.LayoutParams  llparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		intelView.setLayoutParams(llparams3);
		otherLayout.addView(intelView);
		
		uploaderView = new TextView(context);
		uploaderView.setSingleLine();
		uploaderView.setEllipsize(TruncateAt.END);
		uploaderView.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		uploaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE * uiScale);
		LinearLayout.LayoutParams  llparams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		uploaderView.setLayoutParams(llparams4);
		otherLayout.addView(uploaderView);
		
		lineView = new View(context);
		RelativeLayout.LayoutParams  params6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		// The divider is placed by top margin: BASE_HEIGHT * uiScale - 1 puts the 1-pixel line on
		// the row's last pixel, for example 203 at scale 1.
		params6.topMargin =  (int)(BASE_HEIGHT * uiScale - 1);
		lineView.setBackgroundColor(0xffcccccc);
		lineView.setLayoutParams(params6);
		addView(lineView);
		
		
		// setCompoundDrawables draws with the drawable's own bounds, which default to empty, so
		// setBounds must come first. This also sizes the star to the scaled 29x28 base.
		Drawable drawable= context.getResources().getDrawable(R.drawable.park_dorvetra_star); 
		drawable.setBounds(0, 0, (int)(BASE_STAR_WIDTH * uiScale), (int)(BASE_STAR_HEIGHT * uiScale)); 
		intelView.setCompoundDrawablePadding((int)(5 * uiScale));
		intelView.setCompoundDrawables(drawable, null, null, null);
		
		// The same variable is reused for the score icon, which is again bounded before it is
		// attached to the left of the score text.
		drawable= context.getResources().getDrawable(R.drawable.park_today_recommend_blue);
		drawable.setBounds(0, 0, (int)(BASE_RECOMMEND_WIDTH * uiScale), (int)(BASE_RECOMMEND_HEIGHT * uiScale));
		recommendView.setCompoundDrawablePadding((int)(8 * uiScale));
		recommendView.setCompoundDrawables(drawable, null, null, null);
		
		
	}

}
