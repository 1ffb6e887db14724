/*
 * Builds one picture-book card for the Today page: a rounded box with a cover image, an orange
 * recommendation badge at the top right, a centred play button and a one-line brief under the
 * image. createContentLayout builds the view tree once, and setData later fills it from a
 * TodayBlock. setData also stores the item's id in contentId, which the card's click listener
 * passes to the callback's openHuiben. Every size is a base unit times uiScale, so at uiScale 1.0
 * the card is 732 by 450 pixels.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;

public class TodayHuibenItemUI extends TodayBaseBlockItemUI {

	/**
	 * A 110-unit play button with a 130-unit top margin has its centre at 130 + 55 = 185, close to
	 * the middle of the 367-tall cover image.
	 */
	private static final int BASE_PLAY_SIZE = 110;
	private static final int BASE_PLAY_TOP = 130;

	private ImageView img;
	private TextView briefText;
	private TextView recommendText;

	/**
	 * Stays null until setData accepts a block. The listener reads it at click time, so each
	 * refill changes what a click opens.
	 */
	private String contentId;

	public TodayHuibenItemUI(Context context, float uiScale,
			TodayBaseBlockItemUI.Callback callback) {
		super(context, uiScale, callback);
	}

	@SuppressLint("NewApi")
	@Override
	public void createContentLayout() {
		Context c = getContext();
		int w;
		int h;
		int right;
		int top;
		int padding;
		int radius;

		contentLayout = new RelativeLayout(c);
		// The listener is on the whole content box, so a click anywhere on the card reaches
		// openHuiben. With no callback the click does nothing.
		contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.openHuiben(contentId);
				}
			}
		});

		w = (int) (732 * uiScale);
		h = (int) (367 * uiScale);
		radius = (int) (25 * uiScale);
		img = new ImageView(c);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// In Android's GradientDrawable corner order, the first four entries are the top-left and
		// top-right radii. Only the top of the image gets 25 units; the bottom stays square where
		// the brief strip begins.
		float[] radii = new float[] { radius, radius, radius, radius, 0, 0, 0,
				0 };
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable with the same drawable; the same split recurs below.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			img.setBackground(ParkUIUtils.getGradientDrawable(0, 0xffffff,
					radii, 0xffcccccc));
		} else {
			img.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0,
					0xffffff, radii, 0xffcccccc));
		}
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				w, h);
		img.setLayoutParams(imgParams);
		contentLayout.addView(img);

		top = (int) (24 * uiScale);
		right = (int) (12 * uiScale);
		w = h = LinearLayout.LayoutParams.WRAP_CONTENT;
		int paddingh = (int) (29 * uiScale);
		int paddingv = (int) (10 * uiScale);
		LinearLayout recommendLayout = new LinearLayout(c);
		recommendLayout.setPadding(paddingh, paddingv, paddingh, paddingv);
		recommendLayout.setOrientation(LinearLayout.HORIZONTAL);
		recommendLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams recommendParams = new RelativeLayout.LayoutParams(
				w, h);
		recommendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		recommendParams.topMargin = top;
		recommendParams.rightMargin = right;
		recommendLayout.setLayoutParams(recommendParams);
		radius = (int) (50 * uiScale);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			recommendLayout.setBackground(ParkUIUtils.getGradientDrawable(0,
					0xffffff, radius, 0xffff8a00));
		} else {
			recommendLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0,
					0xffffff, radius, 0xffff8a00));
		}
		contentLayout.addView(recommendLayout);
		
		View recommendIcon = new View(c);
		w = h = (int)(28 * uiScale);
		recommendIcon.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		recommendIcon.setBackgroundResource(R.drawable.park_today_recommend_white);
		recommendLayout.addView(recommendIcon);
		
		recommendText = new TextView(c);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.6f
				* uiScale);
		recommendText.setTextColor(0xffffffff);
		recommendText.setPadding((int)(8*uiScale), 0, 0, 0);
		recommendLayout.addView(recommendText);

		w = h = (int) (BASE_PLAY_SIZE * uiScale);
		top = (int) (BASE_PLAY_TOP * uiScale);
		View play = new View(c);
		play.setBackgroundResource(R.drawable.park_today_cinema_play);
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				w, h);
		playParams.topMargin = top;
		playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		play.setLayoutParams(playParams);
		contentLayout.addView(play);

		// The brief strip starts where the image ends and fills the rest of the card: 450 - 367 =
		// 83 units tall. The assignment inside the expression also sets top to 367, which becomes
		// the strip's top margin.
		h = (int) (450 * uiScale) - (top = (int) (367 * uiScale));
		w = LayoutParams.MATCH_PARENT;
		padding = (int) (13 * uiScale);
		briefText = new TextView(c);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		briefText.setPadding(padding, 0, padding, 0);
		briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);
		briefText.setTextColor(0xff333333);
		briefText.setSingleLine();
		briefText.setEllipsize(TextUtils.TruncateAt.END);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams briefTextParams = new RelativeLayout.LayoutParams(
				w, h);
		briefTextParams.topMargin = top;
		briefText.setLayoutParams(briefTextParams);
		contentLayout.addView(briefText);
		
		
		// The box is 732 by 450, exactly the 367-unit image plus the 83-unit strip. It sits 92
		// units down and is centred horizontally.
		top = (int) (92 * uiScale);
		w = (int) (732 * uiScale);
		h = (int) (450 * uiScale);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				w, h);
		contentParams.topMargin = top;
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(contentParams);
		addView(contentLayout);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			contentLayout.setBackground(ParkUIUtils.getGradientDrawable(
					getBorderWidth(), 0xffcccccc, (int) (25 * uiScale),
					0xffffffff));
		} else {
			contentLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(
					getBorderWidth(), 0xffcccccc, (int) (25 * uiScale),
					0xffffffff));
		}
	}

	@Override
	public void setData(TodayBlock block, boolean showTopMagin) {
		// Only a block with resource type 112 and at least one content item is shown. Anything
		// else, including an empty list, sets this item to GONE so it takes no space.
		if (block.getResType() == 112
				&& block.getContents() != null && block.getContents().size() > 0) {
			setVisibility(View.VISIBLE);
			// Only the first content item is used, and it must be a HuibenBean, or the cast throws
			// ClassCastException.
			HuibenBean hb = (HuibenBean) block.getContents().get(0);
			onDataChange(block.getResType(), block.getName(),
					block.getFirstIntelName(), showTopMagin);
			ImageHelper.setImageWithCache(hb.getThumbUrl(true), img,
					-1, false, true, 0);
			briefText.setText(hb.getBrief());
			recommendText.setText(hb.getPointStr()+"推荐");
			contentId = hb.getOrid();
		} else {
			setVisibility(View.GONE);
		}
	}
}
