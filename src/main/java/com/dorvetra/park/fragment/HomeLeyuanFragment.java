/*
 * Builds a scrollable home page with nine labelled shortcut buttons and a child avatar, and sends
 * each tap to a feature screen. onCreateView places every child at absolute pixel coordinates,
 * scaling design values by Manager.getUiScaleX, then wraps the XbLayout in a ScrollView. Each
 * button's view id is also its case key in onClick, which either builds an Intent and starts it
 * with a zoom transition or hands off to a screen's own start helper. refreshHead copies the
 * avatar from the shared Manager.accountInfo into the image view that onCreateView creates, so it
 * must run after that view exists.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.audio.activity.XingAudioMainActivity;
import com.dorvetra.baike.activity.XingBaikeMainActivity;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.cinema.activity.XingVideoMainActivity;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.migu.R;
import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.park.activity.MiguLeyuanActivity;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;

public class HomeLeyuanFragment extends BaseFragment implements View.OnClickListener, IHomeFragment {
	private static final String TOPIC_ID_UPLOAD = "f1404fa5f6c740d8aeb76f46f183d8f9";
	/**
	 * Ids 1 to 9 follow the button order in onCreateView, where index i gets id i + 1. The avatar
	 * and its frame both use id 11, so tapping either one opens the same screen.
	 */
	private static final int BTN_ID_GOTO_MY_LEYUAN = 11;
	private static final int BTN_ID_LEYUAN_BOOK = 1;
	private static final int BTN_ID_LEYUAN_HUIBEN = 2;
	private static final int BTN_ID_LEYUAN_LISTEN = 3;
	private static final int BTN_ID_LEYUAN_MUSIC = 4;
	private static final int BTN_ID_LEYUAN_MOVIE = 5;
	private static final int BTN_ID_LEYUAN_BAIKE = 6;
	private static final int BTN_ID_LEYUAN_SKETCHPAD = 7;
	private static final int BTN_ID_LEYUAN_SHOP = 8;
	private static final int BTN_ID_LEYUAN_ACTIVE = 9;
	private static final int BTN_ID_LEYUAN_UPLOAD = 10;
	
	private ImageView childHeadView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final Activity act = getActivity();
		final int screenWidth = Manager.getScreenWidth(act);
		XbLayout view = new XbLayout(act);

		float scale = Manager.getUiScaleX(act);
		//头部标题区
		int w = (int)(311.0f * scale), h = (int)(75.0f * scale), l = (screenWidth - w) / 2, t = (int)(39.0f * scale);
		View headImage = new View(act);
		headImage.setBackgroundResource(R.drawable.leyuan_title);
		headImage.layout(l, t, l + w, t + h);
		view.addView(headImage);
		//头部标题区右上角头像照片
		childHeadView = new ImageView(act);
		childHeadView.setId(BTN_ID_GOTO_MY_LEYUAN);
		childHeadView.setOnClickListener(this);
		childHeadView.setScaleType(ScaleType.FIT_XY);
		// Here l is the right edge, so the avatar spans l - w to l. At scale 1 that gives x 618 to
		// 733.
		l = (int)(733.0f * scale); w = (int)(115.0f * scale); h = w; t = (int)(12.0f * scale);
		childHeadView.layout(l - w, t, l, t + h);
		view.addView(childHeadView);
		refreshHead();
		//头部标题区右上角边框
		ImageView iv = new ImageView(act);
		iv.setImageResource(R.drawable.mold_child);
		iv.setId(BTN_ID_GOTO_MY_LEYUAN);
		iv.setOnClickListener(this);
		iv.setScaleType(ScaleType.FIT_XY);
		l = (int)(738.0f * scale); w = (int)(124.0f * scale); h = (int)(35.0f * scale); t = (int)(106.0f * scale);
		iv.layout(l - w, t, l, t + h);
		view.addView(iv);
		//分割线
		View rule = new View(act);
		rule.setBackgroundColor(0xffc5c5c5);
		// The line is 2 * max(scale, 1) pixels tall, so it never gets thinner than 2 pixels on
		// small screens.
		rule.layout(0, (int)(153.0f * scale), screenWidth, (int)(153.0f * scale + 2.0f * (scale > 1.0f ? scale : 1.0f)));
		view.addView(rule);
		
		int fromX = 0, fromY = (int)(207.0f * scale), dy = (int)(28.0f * scale), dh = (int)(280.0f * scale);
		// Three buttons and two gaps of btnH fill the width between margins of leftLayerWidth on
		// each side. At scale 1 with a width of 720: btnW = (720 - 108 - 132) / 3 = 160, and the
		// columns start at x 54, 280 and 506. btnR is half of btnW, so the buttons are drawn as
		// circles.
		int leftLayerWidth = (int)(54.0f * scale), btnH = (int)(66.0f * scale), btnW = (screenWidth - leftLayerWidth * 2 - btnH * 2) / 3, btnR = btnW / 2;
		int rightLayerWidth = (int)(64.0f * scale), btnH2 = (int)(95.0f * scale), btnW2 = (screenWidth - rightLayerWidth * 2 - btnH2 * 2) / 3, btnR2 = (int)(25.0f * scale);
		float fontSize = 34.0f * scale;
		Resources res = getResources();
		// names, IMG_IDS and COLORS are read with the same index, so all three lists must stay the
		// same length and in the same order.
		String names[] = {"星宝书", "星宝绘本", "星宝听听", "星宝儿歌", "星宝影院", "星宝百科", "星宝画板", "星宝商城", "星宝活动"};
		final int IMG_IDS[] = {R.drawable.leyuan_dorvetra, R.drawable.leyuan_huiben, R.drawable.leyuan_listen, R.drawable.leyuan_music, R.drawable.leyuan_movie, R.drawable.leyuan_baike, R.drawable.leyuan_sketchpad, R.drawable.leyuan_shop, R.drawable.leyuan_active};
		final int COLORS[] = {0xff77bcff, 0xffff93c7, 0xff78e266, 0xffffd33c, 0xffb7b7f7, 0xff57d7d6, 0xffbedb4b, 0xfffe8a8b, 0xffffa455};
		int i = 0;
		//前两行圆形按钮
		for (; i < 6; i ++) {
			// Each row begins at an index that is a multiple of 3, which resets x to the left
			// margin. Only rows after the first move down by dh.
			if (i % 3 == 0) {
				if (i > 0) fromY += dh;
				fromX = leftLayerWidth;
			} else fromX += btnW + btnH;
			XbLabelView xlv = new XbLabelView(act);
			xlv.setId(i + 1);
			xlv.setOnClickListener(this);
			xlv.centerLayout = true;
			xlv.iconCentered = true;
			xlv.icon = Manager.decodeBitmap(res, IMG_IDS[i]);
			xlv.backgroundColor = COLORS[i];
			xlv.cornerRadius = btnR;
			xlv.setHilighted(0xffcc0014);
			xlv.layout(fromX, fromY, fromX + btnW, fromY + btnW);
			view.addView(xlv);

			xlv = new XbLabelView(act);
			xlv.textColor = 0xff333333;
			xlv.textSize = fontSize;
			xlv.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			xlv.text = names[i];
			// The caption is wider than its button by half a margin on each side and sits dy below
			// it. It reaches down to the start of the next row.
			xlv.layout(fromX - leftLayerWidth / 2, fromY + btnW + dy, fromX + btnW + leftLayerWidth / 2, fromY + dh);
			view.addView(xlv);
		}
		//第三行圆角方形按钮
		for (; i < 9; i ++) {
			if (i % 3 == 0) {
				fromY += dh;
				fromX = rightLayerWidth;
			} else fromX += btnW2 + btnH2;
			XbLabelView xlv = new XbLabelView(act);
			xlv.setId(i + 1);
			xlv.setOnClickListener(this);
			xlv.centerLayout = true;
			xlv.iconCentered = true;
			xlv.icon = Manager.decodeBitmap(res, IMG_IDS[i]);
			xlv.backgroundColor = COLORS[i];
			xlv.cornerRadius = btnR2;
			xlv.setHilighted(0xffcc0014);
			xlv.layout(fromX, fromY, fromX + btnW2, fromY + btnW2);
			view.addView(xlv);

			xlv = new XbLabelView(act);
			xlv.textColor = 0xff333333;
			xlv.textSize = fontSize;
			xlv.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			xlv.text = names[i];
			xlv.layout(fromX - leftLayerWidth / 2, fromY + btnW2 + dy, fromX + btnW2 + leftLayerWidth / 2, fromY + dh);
			view.addView(xlv);
		}
		fromY += dh;
		XbLabelView xlv = new XbLabelView(act);
		xlv.text = "☆ 互动童书馆  教出好孩子 ☆";
		xlv.textSize = 32.0f * scale;
		xlv.textColor = 0xffcccccc;
		xlv.gravity = Gravity.CENTER;
		int sloganTop = fromY;
		// The compound assignment turns the result back into an int, so fromY stays a whole pixel
		// value.
		fromY += 42.0f * scale;
		xlv.layout(0, sloganTop, screenWidth, Math.round(fromY));
		view.addView(xlv);
		view.flagUnused = true;
		// The content height runs through the slogan, plus a bottom margin equal to
		// leftLayerWidth, which gives the ScrollView something to scroll.
		view.layout(0, 0, screenWidth, fromY + leftLayerWidth);
		
		ScrollView sv = new ScrollView(act);
		sv.setScrollContainer(true);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(flp);
		sv.addView(view);
		return sv;
	}
	
	public void refreshHead() {
		AccountInfo accountInfo = Manager.accountInfo;
		// Without account data the method returns early and the avatar view keeps whatever image
		// it already shows.
		if (null == accountInfo) return;
		Bitmap headImg = accountInfo.getChildHeadBitmap(getResources());
		childHeadView.setImageBitmap(headImg);
	}
	
	@Override
	public String getTongjiPageName() {
		return "主界面-学习乐园";
	}

	@Override
	public void onClick(View v) {
		// Cases that call a screen's startCurActivity leave it null, so this method applies no
		// transition for them.
		Intent it = null;
		Activity act = getActivity();
		// A fragment that is not attached has no activity, so the tap is ignored.
		if (null == act) return;
		switch (v.getId()) {
		case BTN_ID_LEYUAN_BOOK:
			it = new Intent(act, DorveTraMainActivity.class);
			break;
		case BTN_ID_LEYUAN_HUIBEN:
			HuibenMainActivity.startCurActivity(act);
			break;
		case BTN_ID_LEYUAN_LISTEN:
			XingAudioMainActivity.startCurActivity(act, 80);
			break;
		case BTN_ID_LEYUAN_MUSIC:
			XingAudioMainActivity.startCurActivity(act, 64);
			break;
		case BTN_ID_LEYUAN_MOVIE:
			XingVideoMainActivity.startCurActivity(act);
			break;
		case BTN_ID_LEYUAN_BAIKE:
			it = new Intent(act, XingBaikeMainActivity.class);
			break;
		case BTN_ID_LEYUAN_SKETCHPAD:
			it = new Intent(act, PaintGameAct.class);
			break;
		case BTN_ID_LEYUAN_SHOP:
			it = new Intent(act, WebAct.class);
			it.putExtra("title", "星宝商城");
			it.putExtra("jsEnabled", true);
			it.putExtra("finishAni", 5);
			// The shop page opens in WebAct with a title and an option button. The option button's
			// URL is built below.
			it.putExtra("url", Constant.SERVER_URL_PREFIX + "/store/goods.html");
			it.putExtra("optionTitle", "我的订单");
			long t = System.currentTimeMillis();
			long u = Manager.getIdentify().getUid();
			// 订单页地址带用户id、时间戳及其签名
			it.putExtra("optionUrl", Constant.MY_ORDERS_URL + "?u=" + u + "&t=" + t + "&c=" + StringUtil.MD5("YOUR_APP_ID`" + u + "*" + t));
			it.putExtra("titleColor", 0xff9ad36a);
			break;
		case BTN_ID_LEYUAN_ACTIVE:
			it = new Intent(act, GroupDetailActivity.class);
			it.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", "74458a07325a45889aa22d7094d39bdf");
			break;
		case BTN_ID_GOTO_MY_LEYUAN:
			it = new Intent(act, MiguLeyuanActivity.class);
			break;
		case BTN_ID_LEYUAN_UPLOAD:
			it = new Intent(act, GroupTopicDetail.class);
			it.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", "f1404fa5f6c740d8aeb76f46f183d8f9");
			break;
		}
		// Only Intents built in this method get the zoom transition. The transition must be set
		// right after startActivity for it to take effect.
		if (null != it) {
			startActivity(it);
			act.overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
		}
	}

	@Override
	public void relaod() {
	}
}
