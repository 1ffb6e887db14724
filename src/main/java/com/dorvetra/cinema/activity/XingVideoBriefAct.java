/*
 * Shows a titled screen with a text passed in the launching intent. The title wraps the name extra
 * in corner brackets. A brief that starts with "<" is rendered as HTML; any other brief is shown
 * as plain text. Padding and text size scale with the UI scale factor.
 */
package com.dorvetra.cinema.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.ui.TitleBarView;

public class XingVideoBriefAct extends BaseActivity
{
	public static final String EXTRA_BRIEF = "com.dorvetra.cinema.brief";
	public static final String EXTRA_NAME = "com.dorvetra.cinema.name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingcinema_layout_brief);
		TitleBarView titleBar = new TitleBarView(this, null);
		// If the name extra is absent, string concatenation puts the text "null" between the
		// brackets.
		titleBar.title = "『" + getIntent().getStringExtra(EXTRA_NAME) + "』简介";
		titleBar.titleColor = 0xff55c9c4;
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(AppServices.getScreenWidth(this), TitleBarView.BAR_HEIGHT));
		ViewGroup titleLayout = (ViewGroup) findViewById(R.id.xingcinema_brief_rl_title);
		titleLayout.addView(titleBar);
		// The status bar helper runs only on API 19 or later.
		if(android.os.Build.VERSION.SDK_INT >= 19)
		{
			Utils.setStatusBar(this, titleLayout);
		}
		float scale = AppServices.getUiScale(this);
		// For example, a scale of 1.5 gives round(30.0) = 30 px of padding on each side.
		int padding = Math.round(20 * scale);
		TextView tvBrief = (TextView) findViewById(R.id.xingcinema_brief_tv_brief);
		tvBrief.setPadding(padding, padding, padding, padding);
		tvBrief.setTextColor(0xff666666);
		// The size is in raw pixels rather than sp, so with scale 0.5 the text is 23 px.
		tvBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46 * scale);
		String brief = getIntent().getStringExtra(EXTRA_BRIEF);
		// The brief extra must be present, because calling startsWith on null throws
		// NullPointerException.
		if(brief.startsWith("<"))
		{
			tvBrief.setText(Html.fromHtml(brief));
		}else{
			tvBrief.setText(brief);
		}
	}

	@Override
	public String getTongjiPageName()
	{
		return "晴天剧场-专辑简介";
	}
}
