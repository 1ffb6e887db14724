package com.dorvetra.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetra.common.AppServices;

/**
 * The buy bar at the foot of a web page: a centre button, or a left and a right one. Each
 * button's id is XbWebView.ID_MENU_BASE + its action, so the web view's click handler hands the
 * action to the screen.
 */
public class XbBuyView extends ViewGroup {
	private final XbLabelView left, center, right;
	private final int margin;

	public XbBuyView(Activity act) {
		super(act);
		float scale = AppServices.getScale(act);
		int width = AppServices.getScreenWidth(act);
		int height = AppServices.getScreenHeight(act);
		margin = Math.round(20 * scale);
		left = button(act, scale);
		center = button(act, scale);
		right = button(act, scale);
		setBackgroundColor(0xFFFFFFFF);
		// Sits at the foot of the screen: full width and 140 scaled px tall.
		layout(0, height - Math.round(140 * scale), width, height);
	}

	private XbLabelView button(Activity act, float scale) {
		XbLabelView label = new XbLabelView(act);
		label.cornerRadius = 10f;
		label.textSize = 46f * scale;
		label.textColor = 0xFFFFFFFF;
		label.setHilighted(0xFF0066CC);
		// Every button stays hidden until setChildVisibility gives it text.
		label.setVisibility(GONE);
		addView(label);
		return label;
	}

	private void set(XbLabelView label, String text, int id, boolean vip, int l, int r) {
		if (text == null) {
			label.setVisibility(GONE);
			return;
		}
		label.text = text;
		label.setId(XbWebView.ID_MENU_BASE + id);
		label.backgroundColor = vip ? 0xFFFF9900 : 0xFFCC0014;
		// Spans the bar's height less a margin above and below; the height is the one set in the
		// constructor.
		label.layout(l, margin, r, getHeight() - margin);
		label.setVisibility(VISIBLE);
	}

	public void setChildVisibility(XbBuyViewInfo info) {
		int w = getWidth();
		set(left, info.leftText, info.leftId, info.leftVip, margin, w / 2 - margin / 2);
		set(center, info.centerText, info.centerId, info.centerVip, margin, w - margin);
		set(right, info.rightText, info.rightId, info.rightVip, w / 2 + margin / 2, w - margin);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		left.setOnClickListener(l);
		center.setOnClickListener(l);
		right.setOnClickListener(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
