/*
 * Builds the "mine" tab of the home screen as one column of label views with absolute positions
 * inside a ScrollView, and sends each tap to another activity, a message box or a background job.
 * onCreateView works out every rectangle from the screen width and a UI scale factor, and
 * refreshUI later rewrites the header and menu-bar text from the shared Manager.accountInfo, so it
 * must run only after the views exist. Network requests and cache clearing run on
 * ManagerInterface.threadPool and post their results to UIHandler, which holds the fragment weakly
 * and applies the results on its looper thread. The isLoading flag is checked and set before
 * loadAccountInfoFromServer or migulogin submits work, and is cleared by the worker and again when
 * the result message is handled.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.chargemigu.InvokeMyMigu;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.activity.MyAudioActivity;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.cinema.activity.MyVideoActivity;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Identify;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.huiben.activity.MyHuibenActivity;
import com.dorvetra.migu.R;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.order.activity.MyOrderActivity;
import com.dorvetra.park.activity.VersionAct;
import com.dorvetra.park.activity.FamilyAct;
import com.dorvetra.park.activity.GiftwebAct;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.park.activity.UpdateAct;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.PrefUtil;
import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MiguMineFragment extends BaseFragment implements
		IHomeFragment, OnClickListener {
	private static final String XB_TOPIC_FEEDBACK = "5797a2e8e09a46fdaa101aa10d32f6e1";
	private static final String XB_TOPIC_ABOUT = "21480e4a7453423389728a6618c8d7a8";
	private static final String TAG = "JIAO";

	/**
	 * Each id is passed to setId on one row and matched by a case in onClick. onClick also sends
	 * it to analytics as the "listtype" value, so renumbering changes what analytics records, and
	 * two visible rows must never share a value.
	 */
	private static final int BTN_ID_ACCOUNT = 1;
	private static final int BTN_ID_LOGIN = 2;
	private static final int BTN_ID_VIP = 3;
	private static final int BTN_ID_XINGBI = 4;
	private static final int BTN_ID_MI = 5;
	private static final int BTN_ID_MY_BOOK = 6;
	private static final int BTN_ID_MY_TINGTING = 7;
	private static final int BTN_ID_MY_ERGE = 8;
	private static final int BTN_ID_MY_HUIBEN = 9;
	private static final int BTN_ID_MY_MOVIE = 10;
	private static final int BTN_ID_MY_ARTS = 11;
	private static final int BTN_ID_ABOUT = 12;
	private static final int BTN_ID_FEEDBACK = 13;
	private static final int BTN_ID_FAQ = 14;
	private static final int BTN_ID_CLEARCACHE = 15;
	private static final int BTN_ID_VERSION = 16;
	private static final int BTN_ID_WINGOLD = 17;
	private static final int BTN_ID_MY_ORDER = 18;
	private static final int BTN_ID_MY_RECORD = 19;
	private static final int BTN_ID_APP_RECOMMEND = 20;	
	private static final int BTN_ID_APP_GIFT = 21;
	/**
	 * Root container for every row. onCreateView sets its height to the bottom of the footer so
	 * the ScrollView can scroll through the whole column.
	 */
	XbLayout mainLayout;
	private XbLabelView parentHeadView;
	private XbLabelView loginMenu;
	private XbLabelView myArtsBtn;
	private XbLabelView myBookBtn;
	private XbLabelView myTingtingBtn;
	private XbLabelView clearCacheBtn;
	private XbLabelView wingoldBtn;
	private XbLabelView feedbackBtn;
	private XbLabelView aboutBtn;
	private XbLabelView appRecommendBtn;
	private XbLabelView appGiftBtn;
	private XbLabelView xingbiMenu;
	private XbLabelView vipMenu;
	private XbLabelView myMiMenu;
	/**
	 * Guards against starting a second account load or login while one is running.
	 */
	private boolean isLoading = false;
	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * builds the fragment, so background workers post their results there rather than touching
	 * views themselves.
	 */
	private final UIHandler uiHandler = new UIHandler(this);
	/**
	 * Created on the first login tap while logged out, then reused. UIHandler passes it to
	 * UserService.doMiguSSOHandler, so it can still be null there.
	 */
	private AuthnHelper authnHelper;
    private static final boolean USE_MIGU_UNISSO = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		mainLayout = new XbLayout(context);
		mainLayout.setBackgroundColor(0xffebebeb);
		
		// Every size below is a design-pixel value multiplied by uiScale and rounded. For example,
		// with uiScale 1.5, viewH = round(108 × 1.5) = 162.
		float uiScale = Manager.getUiScaleX(getActivity());
		final int width = Manager.getScreenWidth(getActivity());
		final int viewH = Math.round(108 * uiScale);
		// With pad at zero, each row spans from 0 to right, which equals the full screen width.
		final int pad =0;
		final int pad2 = Math.round(20 * uiScale);
		final int right= width - pad;
		final int borderSize = Math.round(2 * uiScale);
		final int borderClr = 0xffebebeb;
		final int txtPad = Math.round(20 * uiScale);
		final int arrowRight = Math.round(28 * uiScale);
		final int arrowSize = Math.round(14 * uiScale);
		final int arrowClr = 0xff9a9a9a;
		final int menuBarH = Math.round(72 * uiScale);
		
		Resources res = getResources();		
		XbLabelView label;
				
		Bitmap topBmp = Manager.decodeBitmap(res, R.drawable.me_bg_migu);
		ImageView bgImg = new ImageView(context);
		bgImg.setScaleType(ScaleType.FIT_XY);
		bgImg.setImageBitmap(topBmp);		
		// Scales the header image to the full screen width while keeping its aspect ratio. Casting
		// width to float avoids truncating the ratio: for a 720×400 bitmap on a 1080-wide screen,
		// 1080 / 720 × 400 = 600.
		int h = Math.round((float) width / topBmp.getWidth() * topBmp.getHeight());
		// Views here are placed by calling layout directly with absolute pixel bounds, not through
		// LayoutParams.
		bgImg.layout(0, 0, width, h);
		mainLayout.addView(bgImg);

		Bitmap bmp = Manager.accountInfo.getParentHeadBitmap(getResources());
		int size = (int) (164 * uiScale);
		label = parentHeadView = new XbLabelView(context);
		label.setId(BTN_ID_ACCOUNT);
		label.setOnClickListener(this);		
		label.iconWidth = size;
		label.iconHeight = size;
		label.icon = bmp;
		label.text = "星爸星妈";
		label.textSize = 38  * uiScale;
		label.textColor = 0xffffffff;
		label.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		label.subText = "宝宝年龄未知";
		label.subTextSize = 26  * uiScale;
		label.subTextColor = 0xffffffff;
		label.hasTextShadow = true;
		label.centerLayout = true;
		label.iconCentered = true;
		label.padding = Math.round(10 * uiScale);
		label.setHilighted(0, 0xffff992a);
		int top = Math.round(36 * uiScale);
		// The avatar label fills the middle half of the width and the header height minus a top
		// margin at each end. For example, a width of 1080 gives left 270 and right 810.
		label.layout((int) Math.round(width * 0.25), top, (int) Math.round(width * 0.75), h - top);
		mainLayout.addView(label);
		
		label = loginMenu = new XbLabelView(context);
		label.setId(BTN_ID_LOGIN);
		label.setOnClickListener(this);
		// Gives the initial text from the current login state; refreshUI rewrites it after each
		// account load.
		label.text = Manager.accountInfo.isLogin() ? "账号信息" : "登录/注册";
		label.textSize = 34  * uiScale;
		label.textColor = 0xffffffff;
		label.gravity = Gravity.CENTER;
		label.cornerRadius = 10 * uiScale;
		label.backgroundColor = 0x7f000000;
		label.setHilighted(label.backgroundColor, 0xffff992a);
		float iw = 182 * uiScale;
		float ih = 62 * uiScale;
		// Right-aligns the login button with a 14-design-pixel margin. For example, with uiScale 1
		// and width 1080, left = 1080 − 182 − 14 = 884.
		float left = Math.round(width - iw - 14 * uiScale);
		// Centres the button vertically in the header area above the menu bar. For example, h 600,
		// menuBarH 72 and ih 62 give (600 − 72 − 62) / 2 = 233.
		top = Math.round((h - menuBarH - ih) / 2);
		label.layout(Math.round(left), top, Math.round(left + iw), Math.round(top + ih));
		mainLayout.addView(label);
		
		// The strip covers the bottom menuBarH pixels of the header. It is hidden further down,
		// but refreshUI still updates and re-lays out its labels.
		XbLayout menuBar = new XbLayout(context);
		menuBar.layout(0, h - menuBarH, width, h);
		menuBar.setBackgroundColor(0x7f000000);
		mainLayout.addView(menuBar);
		
		label = vipMenu = new XbLabelView(context);
		label.setId(BTN_ID_VIP);
		label.setOnClickListener(this);
		label.icon = Manager.decodeBitmap(res, R.drawable.me_icon_vip);
		label.text = "我是会员";
		label.textSize = 32 * uiScale;
		label.textColor = 0xffffffff;
		label.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		label.padding = Math.round(10 * uiScale);
		label.setHilighted(label.backgroundColor, 0xffff992a);
		left = Math.round(20 * uiScale);
		// Sizes the label from getContentWidth, so its width follows its icon and text rather than
		// a fixed value.
		label.layout(Math.round(left), 0, Math.round(left+label.getContentWidth()), menuBarH);
		menuBar.addView(label);

		// Derived from vipMenu by clone, then given its own id, listener, icon and text. It is
		// laid out at the right edge with the same margin as vipMenu on the left.
		label = myMiMenu = vipMenu.clone();
		label.setId(BTN_ID_MI);
		label.setOnClickListener(this);
		label.icon = Manager.decodeBitmap(res, R.drawable.me_icon_mi);
		label.text = "学习成果";
		label.layout(Math.round(width - left - label.getContentWidth()), 0, Math.round(width - left), menuBarH);
		menuBar.addView(label);
		
		label = xingbiMenu = vipMenu.clone();
		label.setId(BTN_ID_XINGBI);
		label.setOnClickListener(this);
		label.icon = Manager.decodeBitmap(res, R.drawable.me_icon_xingbi);
		label.text = "星币: 0";
		// The width is measured only after the text is set, so the label can be centred: left =
		// (width − w) / 2. refreshUI repeats this whenever the balance text changes.
		float w = label.getContentWidth();
		left = Math.round((width - w) / 2);
		label.layout(Math.round(left), 0, Math.round(left+w), menuBarH);
		menuBar.addView(label);
		menuBar.setVisibility(View.GONE);
		
		// top is a running cursor. Each row is laid out at top and then top grows by viewH, so the
		// order of these blocks is the vertical order, and a new row must advance top exactly
		// once.
		top = h + pad2;
		//我的订购按钮
		XbLabelView orderBtn = new XbLabelView(context);
		orderBtn.setOnClickListener(this);
		orderBtn.setId(BTN_ID_MY_ORDER);
		orderBtn.text = "我的订购";
		orderBtn.textSize = 40 * uiScale;
		orderBtn.textColor = 0xff666666;
		orderBtn.icon = Manager.decodeBitmap(res, R.drawable.wd_order);
		orderBtn.backgroundColor = 0xffffffff;
		orderBtn.gravity = Gravity.CENTER_VERTICAL |Gravity.LEFT ;
		orderBtn.padding = txtPad;
		orderBtn.setHilighted(0xffd5d5d5);
		orderBtn.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		// The gift row is added only when the ad bean exists and its display flag equals "1". It
		// then takes the first slot and pushes the order row down by one row height.
		if (MineActivity.mAdBean != null) {
			if (MineActivity.mAdBean.getIsDisplay() != null && MineActivity.mAdBean.getIsDisplay().equals("1")) {
				// Cloned before orderBtn receives its arrow and bounds, which is why the clone
				// sets its own arrow and layout.
				label = appGiftBtn = orderBtn.clone();
				label.setOnClickListener(this);
				label.setId(BTN_ID_APP_GIFT);
				label.text = "我的礼包";
				label.icon = Manager.decodeBitmap(res, R.drawable.my_gift);
				label.layout(pad, top, right, top + viewH);
				label.setArrow(arrowClr, arrowSize, arrowRight, 1);
				// The gift state picks the image at the row's right end: "0" uses a drawable, "1"
				// renders the expiry text, "2" and "3" render status text, and any other value
				// keeps the plain arrow.
				switch (MineActivity.mAdBean.getState()) {
				case "0":
					label.arrowIcon = Manager.decodeBitmap(res, R.drawable.gift1x);
					break;
				case "1":
					TextView tv = new TextView(context);
					// Keeps only the part of the end time before the first space, so an end time
					// with a date part and a clock part shows only the date part.
					String[] date = MineActivity.mAdBean.getEnd_time().split(" ");
					String mEndTime = "";
					if (date[0] != null) {
						mEndTime = "有效期至：" + date[0];
					}
					tv.setText(mEndTime);
					tv.setTextColor(0xff9ad36a);
					// Renders the TextView off-screen: it is measured with UNSPECIFIED to get its
					// natural size, laid out at that size, and its drawing cache is copied with
					// Bitmap.createBitmap, so the image stays usable after destroyDrawingCache
					// releases the cache.
					tv.setDrawingCacheEnabled(true);
                    tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                               MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                    Bitmap bitmap = Bitmap.createBitmap(tv.getDrawingCache());
                    tv.destroyDrawingCache();
					label.arrowIcon = bitmap;
					break;
				case "2":
					//2-已过期
					TextView mtv = new TextView(context);
					mtv.setText("已到期");
					mtv.setDrawingCacheEnabled(true);
					mtv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		                               MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					mtv.layout(0, 0, mtv.getMeasuredWidth(), mtv.getMeasuredHeight());
		            Bitmap mbitmap = Bitmap.createBitmap(mtv.getDrawingCache());
		            mtv.destroyDrawingCache();
		            label.arrowIcon = mbitmap;
					break;
				case "3":
					//3-已结束
					TextView ntv = new TextView(context);
					ntv.setText("活动已结束");
					ntv.setDrawingCacheEnabled(true);
					ntv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		                               MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					ntv.layout(0, 0, ntv.getMeasuredWidth(), ntv.getMeasuredHeight());
		            Bitmap nbitmap = Bitmap.createBitmap(ntv.getDrawingCache());
		            ntv.destroyDrawingCache();
		            label.arrowIcon = nbitmap;
					break;
				default:
					break;	
				}
				mainLayout.addView(label);	
				// Advances past the gift row only when it was added, so the order row always sits
				// directly beneath whatever comes before it.
				top += viewH;
			}			
		}
		orderBtn.setArrow(arrowClr, arrowSize, arrowRight, 1);
		orderBtn.layout(pad, top, right, top + viewH);
		mainLayout.addView(orderBtn);
		
		top += viewH;
		//我的足迹按钮
		XbLabelView recordBtn = new XbLabelView(context);
		recordBtn.setId(BTN_ID_MY_RECORD);
		recordBtn.text = "我的足迹";
		recordBtn.textSize = 40 * uiScale;
		recordBtn.textColor = 0xff666666;
		recordBtn.icon = Manager.decodeBitmap(res, R.drawable.wd_record);
		recordBtn.backgroundColor = 0xffffffff;
		recordBtn.gravity = Gravity.CENTER_VERTICAL |Gravity.LEFT ;
		recordBtn.padding = txtPad;
		recordBtn.setArrow(arrowClr, arrowSize, arrowRight, 1);
		recordBtn.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		recordBtn.layout(pad, top, right, top + viewH);
		mainLayout.addView(recordBtn);
		
		top += viewH;
		// The content rows use a light grey background and twice the text padding of the white
		// service rows.
		label = myBookBtn = new XbLabelView(context);
		label.setOnClickListener(this);
		label.setId(BTN_ID_MY_BOOK);
		label.text = "星宝书";
		label.textSize = 40 * uiScale;
		label.textColor = 0xff666666;
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_dorvetra);
		label.backgroundColor = 0xfff1f1f1;
		label.gravity = Gravity.CENTER_VERTICAL |Gravity.LEFT ;
		label.setArrow(arrowClr, arrowSize, arrowRight, 1);
		label.padding = txtPad * 2;
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		label.setHilighted(0xffd5d5d5);
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);

		label = myTingtingBtn = myBookBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_MY_TINGTING);
		label.text = "星宝故事";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_gushi);		
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		// Registers the new row with the row above it through setHilightedAction. The same pairing
		// is repeated down each group of rows, and the last row of a group is given null.
		myBookBtn.setHilightedAction(false, label);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);

		// The song row is not kept in a field; ergeBtn holds it only long enough to chain the
		// picture-book row to it.
		label = myTingtingBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_MY_ERGE);
		label.text = "星宝儿歌";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_erge);		
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		myTingtingBtn.setHilightedAction(true, label);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);
		
		XbLabelView ergeBtn = label;
		label = ergeBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_MY_HUIBEN);
		label.text = "星宝绘本";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_huiben);		
		label.cornerType = 2;
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		ergeBtn.setHilightedAction(true, label);
		label.setHilightedAction(true, null);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);		

		XbLabelView huibenBtn = label;
		// The movie row is cloned from myBookBtn rather than from the picture-book row, but it
		// sets the same corner type, border and highlight chaining.
		label = myBookBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_MY_MOVIE);
		label.text = "星宝影院";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_movie);		
		label.cornerType = 2;
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		huibenBtn.setHilightedAction(true, label);
		label.setHilightedAction(true, null);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);

		//客服按钮
		label = feedbackBtn = orderBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_FEEDBACK);
		label.text = "客户服务";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_cs);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);
		
		//关于按钮
		label = aboutBtn = orderBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_ABOUT);
		label.text = "关于星宝世界";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_about);
		top += viewH;
		feedbackBtn.setHilightedAction(true, label);
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);

		
		//清除缓存按钮
		label = clearCacheBtn = orderBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_CLEARCACHE);
		label.text = "清除缓存";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_cache);
		top += viewH;
		aboutBtn.setHilightedAction(true, label);
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);
		
		//应用推荐
		label = appRecommendBtn = clearCacheBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_APP_RECOMMEND);
		label.text = "应用推荐—咪咕阅读";
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_apprecommend);
		top += viewH;
		clearCacheBtn.setHilightedAction(true, label);
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);
		
		//去评分
		label = orderBtn.clone();
		label.setOnClickListener(this);
		label.setId(BTN_ID_VERSION);
		// Shows the installed version label. The subtitle depends on hasNewVersion, and onClick
		// checks the same flag again to choose between the update screen and the store.
		Identify identify = Manager.getInstance().getIdentify();
		label.text= "星宝世界 v" + identify.getVersion().getVersionLab();
		label.subTextSize = 38 * uiScale;
		if(identify.hasNewVersion()){
			label.subText = "有新版本";
			label.subTextColor = 0xffff0000;
		}else{
			label.subText = "去评分";
			label.subTextColor = 0xff5abbf6;
		}
		label.icon = Manager.decodeBitmap(res, R.drawable.wd_pingfen);
		appRecommendBtn.setHilightedAction(true, label);
		label.setHilightedAction(true, null);
		label.cornerType = 2;
		label.setBorder(borderClr, borderSize, 0, 4, 0, 0);
		top += viewH;
		label.layout(pad, top, right, top + viewH);
		mainLayout.addView(label);

		label = new XbLabelView(context);
		label.text = "☆ 互动童书馆  教出好孩子 ☆";
		label.textColor = 0xff666666;
		label.textSize = 32 * uiScale;
		label.gravity = Gravity.CENTER;
		top += viewH;
		// bottom is the total content height: every row, plus a footer 120 design pixels tall.
		int bottom = top + Math.round(120 * uiScale);
		label.layout(0, top, width, bottom);
		mainLayout.addView(label);
		
		// Sizing mainLayout to bottom and marking it fixedSize gives the ScrollView the exact
		// height to scroll.
		mainLayout.layout(0, 0, width, bottom);
		
		mainLayout.fixedSize = true;
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(0xffebebeb);
		scrollView.setScrollContainer(true);
		FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(
   			 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(params);
		scrollView.addView(mainLayout);
		return scrollView;
	}

	/**
	 * Sends a login request on the thread pool. When it succeeds with result 0, the account is
	 * saved locally. statusCode becomes 200 for any HTTP 200 response, whatever the result, and
	 * stays −1 when there is no response. The handler uses arg1 and the ResponseMessage in obj to
	 * decide between a toast and a refresh.
	 */
	private void migulogin(final NameValuePair... params) {
		if (!isLoading) {
			isLoading = true;
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					int statusCode = -1;
					ResponseMessage rm = UserService.getInstance()
							.login(params);
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0) 
						{
							Manager manager = Manager.getInstance();
							if (manager != null)
								manager.saveLocalAccountInfo(true);
						}
						statusCode = 200;
					}
					uiHandler
							.obtainMessage(UIHandler.WHAT_LOADING_USERINFO,statusCode, 0, rm)
							.sendToTarget();
					// Cleared on the worker after posting; the handler also clears it when the
					// message arrives.
					isLoading = false;
				}
			});
		}
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
		// Starts the account load before calling super. loadAccountInfoFromServer casts the host
		// to HomeActivity, so the host must be that activity.
		loadAccountInfoFromServer();
		super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
    	// The static flag is cleared before refreshing, so each setting of the flag causes exactly
    	// one refresh on the next resume.
    	if (Manager.needRefreshAccountInfo)
    	{
    		Manager.needRefreshAccountInfo = false;
    		refreshUI();
    	}
    	super.onResume();
    }

	@Override
	public void relaod() {
    }

	@Override
    public String getTongjiPageName(){
    	// Page name reported to statistics for this tab.
    	return "主界面-我的";
    }

    @Override
    public void onDestroy() {
    	// Dismisses the host's progress dialog and releases the shared message box. Any exception,
    	// such as a failed cast to HomeActivity, is swallowed so that super.onDestroy still runs.
    	try {
    		Activity act = getActivity();
    		if (act != null)
    			((HomeActivity)act).dismissProgressDialog();
			XbMessageBox.release();
    	} catch(Exception e) {
    	}
		super.onDestroy();
	}

	// 区分用户点击哪一个按钮
	public void onClick(View v) {
		// intent stays null for actions handled in place. The message-box cases return early, so
		// no activity start or transition happens for them.
		Intent intent = null;
		Activity act = getActivity();
		if(act!=null
		){
			// Every tap is logged with its view id before the dispatch, including ids that match
			// no case.
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("listtype", String.valueOf(v.getId()));
			MobclickAgent.onEventValue(act, "clickMineListItem", map_value, 1);
			switch (v.getId()) {
			
			case BTN_ID_ACCOUNT:// account
				MobclickAgent.onEvent(act, "clickMineIcon");
				intent = new Intent(act, FamilyAct.class);
				break;
				
			case BTN_ID_LOGIN:// login
				MobclickAgent.onEvent(act, "clickMineLogin");
				// A logged-in user goes to the family screen. Otherwise Migu single sign-on starts
				// with uiHandler as the callback target, and UIHandler gives each message to
				// UserService.doMiguSSOHandler before its own switch.
				if (Manager.accountInfo.isLogin()) {
					intent = new Intent(act, FamilyAct.class);
					break;
				}
				if(authnHelper==null){
					authnHelper = new AuthnHelper(act);
				}
				UserService.getInstance().doMiguSSO(authnHelper,uiHandler);
				break; 
			case BTN_ID_VIP:// vip
				{
					XbMessageBox messageBox = XbMessageBox.getInstance();
					if (messageBox != null)
						messageBox.showMessageBox("友情提示", "会员功能即将开通，敬请期待！", "我知道了", null, null, null, true, true);
					return;
				}
			case BTN_ID_XINGBI:// xingbi
				{
					XbMessageBox messageBox = XbMessageBox.getInstance();
					if (messageBox != null)
						messageBox.showMessageBox("友情提示", "星币功能即将开通，敬请期待！", "我知道了", null, null, null, true, true);
					return;
				}
			case BTN_ID_MI:// mutilIntel
				intent = new Intent(act, MutilIntelActivity.class);
				break;
			case BTN_ID_MY_BOOK:// myDorveTra
				intent = new Intent(act, MyDownDorveTraActivity.class);
				break;
			case BTN_ID_MY_TINGTING:// myAudio
				intent = new Intent(act, MyAudioActivity.class);
				// The story and song rows open the same activity and differ only in the
				// resource-type extra.
				intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 80);
				break;
			case BTN_ID_MY_ERGE:// myErge
				intent = new Intent(act, MyAudioActivity.class);
				intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 64);
				break;
			case BTN_ID_MY_HUIBEN:// myHuiben
				intent = new Intent(act, MyHuibenActivity.class);
				break;
			case BTN_ID_MY_MOVIE:// myMovie
				intent = new Intent(act, MyVideoActivity.class);
				break;
			case BTN_ID_ABOUT: // about
		         intent = new Intent(act, VersionAct.class);
				break;
			case BTN_ID_FEEDBACK:// Feedback
			{
	            // A null passid, or the literal text "null", becomes empty, and a null mdn becomes
	            // empty. Both are joined into the service URL query as plain text.
	            String passid = Manager.getIdentify().passid;
	            if (passid == null || "null".equals(passid))
	            	passid = "";
	            String mdn = Manager.accountInfo.mdn;
	            if (mdn == null)
	            	mdn = "";
	            String url = Constant.CS_URL + "?userId=" + passid + "&mdn=" + mdn;
				intent = new Intent(act, WebAct.class);				
				intent.putExtra("finishAni", 5);
				intent.putExtra("url", url);
			}
				break;
			case BTN_ID_FAQ:// faq
				intent = new Intent(act, WebAct.class);
				intent.putExtra("title", "常见问题");
				intent.putExtra("jsEnabled", true);
				intent.putExtra("finishAni", 5);
				intent.putExtra("url", "http://kf.migu.cn/api/knowledgeWeb?channelId=1313");
				intent.putExtra("titleColor", 0xff9ad36a);
				break;
			case BTN_ID_CLEARCACHE:// clear cache
				// Resets the "isShow" preference, shows a progress dialog through the handler,
				// then clears the image cache and the cache directory on the pool. The success or
				// failure message dismisses the dialog.
				PrefUtil.putString(act, "isShow", "0");
				uiHandler.obtainMessage(UIHandler.WHAT_SHOW_PROGRESSDIALOG, "清除缓存数据").sendToTarget();
				ManagerInterface.threadPool.execute(new Runnable(){
					@Override
					public void run() {
						ImageHelper.clearImageCache();
						File dir = new File(Constant.CACHE_PATH);
						if (deleteFile(dir))
							uiHandler.obtainMessage(UIHandler.WHAT_CLEARCACHE_SUCCEED).sendToTarget();
						else
							uiHandler.obtainMessage(UIHandler.WHAT_CLEARCACHE_FAILED).sendToTarget();
					}
				});
				break;
			case BTN_ID_VERSION:// dianping
				Manager.getInstance();
				// When a new version exists, the update screen opens through the shared start at
				// the end. Otherwise a store intent is started here and intent stays null; a
				// device without a store raises ActivityNotFoundException, which is shown as a
				// toast.
				if(Manager.getIdentify().hasNewVersion()){
					intent = new Intent(act, UpdateAct.class);
				}else {
					try {  
					    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + act.getPackageName()));  
					    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					    act.startActivity(marketIntent);  
					    act.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
					} catch (ActivityNotFoundException e) {  
					    Toast.makeText(act, "请安装应用商店（如：应用宝、360手机助手等）后再进行点评。", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case BTN_ID_APP_GIFT:
			{
				// A logged-out user gets the gift page with state 0. A logged-in user gets the
				// bean's state, with state "1" adding the date part of the end time as timeout. A
				// logged-in user with no ad bean gets no intent, so nothing opens.
				if(!Manager.accountInfo.isLogin()){
					intent = new Intent(act, GiftwebAct.class);					
					intent.putExtra("title", "我的礼包");
					intent.putExtra("finishAni", 5);
					intent.putExtra("url", Constant.MYGIFT+"?state=0");
					intent.putExtra("titleColor", 0xff9ad36a);
				}else if(MineActivity.mAdBean!=null){
					intent = new Intent(act, GiftwebAct.class);					
					intent.putExtra("title", "我的礼包");
					intent.putExtra("finishAni", 5);
				 	if(MineActivity.mAdBean.getState().equals("1")){
						String mEndTime = "";
						String[] date = MineActivity.mAdBean.getEnd_time().split(" ");
						if (date[0] != null) {
							mEndTime = date[0];
						}
						intent.putExtra("url", Constant.MYGIFT+"?state=1&timeout="+mEndTime);
				 	}else{
				 		intent.putExtra("url", Constant.MYGIFT+"?state="+MineActivity.mAdBean.getState());
				 	}
					intent.putExtra("titleColor", 0xff9ad36a);
				}
				break;
			}
			case BTN_ID_WINGOLD:// wingold
				{
					XbMessageBox messageBox = XbMessageBox.getInstance();
					if (messageBox != null)
						messageBox.showMessageBox("友情提示", "暂不支持移动支付，敬请期待！", "我知道了", null, null, null, true, true);
					return;
				}
			case BTN_ID_MY_ORDER:// myOrder
				intent = new Intent(act, MyOrderActivity.class);
				break;
			case BTN_ID_MY_RECORD://我的足迹
				mainLayout.addView(myBookBtn);
				break;
			case BTN_ID_APP_RECOMMEND:
				// Uses an implicit VIEW intent, so the system picks whichever app handles web
				// links. It still goes through the shared start and transition below.
				intent=new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("http://wap.cmread.com/rbc/p/clientDWsrp.jsp?vt=3"));
				break;
			}
			// Every case that builds an intent starts it from here with the same right-to-left
			// slide transition.
			if(intent!=null){
				act.startActivity(intent);
				act.overridePendingTransition(R.anim.slidein_rtl,R.anim.slideout_rtl);
			}
		}
	};
	
	/**
	 * Shows the progress dialog on the calling thread, then fetches account info on the pool. The
	 * result is saved when it is 0, the dialog is dismissed, and WHAT_LOADING_USERINFO is posted
	 * with the same statusCode rules as migulogin.
	 */
	private void loadAccountInfoFromServer() {
		if (!isLoading) {
			isLoading = true;
			((HomeActivity)getActivity()).showProgressDialog("正在加载账号信息...");
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					int statusCode = -1;
					ResponseMessage rm = UserService.getInstance()
							.getAccountInfo();
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0) 
						{
							Manager manager = Manager.getInstance();
							if (manager != null)
								manager.saveLocalAccountInfo(true);
						}
						statusCode = 200;
					}
					// getActivity can return null if the fragment was detached while the request
					// ran; the dialog dismissal is then skipped, but the result message is still
					// posted.
					HomeActivity act = (HomeActivity)getActivity();
					if (act != null)
						act.dismissProgressDialog();
					uiHandler
							.obtainMessage(UIHandler.WHAT_LOADING_USERINFO,statusCode, 0, rm)
							.sendToTarget();
					isLoading = false;
				}
			});
		}
	};

	/**
	 * Rewrites the header, login, VIP and balance labels from Manager.accountInfo and invalidates
	 * each one so it redraws. It is called from onResume and after a successful account load.
	 */
	private void refreshUI() {
		AccountInfo account = Manager.accountInfo;//星宝账号信息
		parentHeadView.text = account.isLogin() ? account.getUserName() : "未登录";
		parentHeadView.subText = account.getChildInfoStr();//返回宝宝信息
		parentHeadView.icon = account.getParentHeadBitmap(getResources());//家长头像
		parentHeadView.invalidate();
		loginMenu.text = account.isLogin() ? "账号信息" : "登录/注册";
		loginMenu.invalidate();
		// The VIP label reflects whether the identity belongs to any of the member ids in
		// Constant.MEMBERIDS.
		if(Manager.getIdentify().isSuchMember(Constant.MEMBERIDS))
			vipMenu.text = "我是会员";
		else
			vipMenu.text = "不是会员";
		vipMenu.invalidate();
		// Balances of 10000 and above are shown in units of 10000 (万), with "+" when there is a
		// remainder. For example, 25000 gives 2 with "+" and 30000 gives 3. Above 1000 units, such
		// as 10,010,000, the label shows 大量 instead.
		if (account.balance >= 10000) {
			int wan = account.balance / 10000;
			StringBuilder sb = new StringBuilder();
			sb.append("星币： ");
			if (wan > 1000)
				sb.append("大量");
			else if (wan > 0) {
				sb.append(wan).append("万");
				if (account.balance % 10000 > 0)
					sb.append('+');
			} else {
				sb.append(account.balance);
			}
			xingbiMenu.text = sb.toString();
		} else {
			xingbiMenu.text = "星币: " + account.balance;
		}
		// Re-centres the balance label because its text width may have changed. The previous
		// bottom is kept so the height stays menuBarH.
		int width = Manager.getScreenWidth(getActivity());//获取手机屏幕宽
		float w = xingbiMenu.getContentWidth();
		float left = (width - w) / 2;
		xingbiMenu.layout(Math.round(left), 0, Math.round(left+w), xingbiMenu.getBottom());
	}

	/**
	 * Deletes files depth-first under dir and stops at the first failure. Directories themselves
	 * are kept and only their files are removed. An unlistable directory counts as success, while
	 * a path that is neither a directory nor deletable counts as failure. Each deleted file posts
	 * a progress message with its name.
	 */
	private boolean deleteFile(File dir)
	{
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteFile(new File(dir,
							children[i]));
					if (!success) {
						return false;
					}
				}
			}
		} else {
			boolean success = dir.delete();
			if (!success) {
				return false;
			} else {
				uiHandler.obtainMessage(UIHandler.WHAT_SHOW_PROGRESSDIALOG, "删除文件：" + dir.getName()).sendToTarget();
			}
		}
		return true;
	}

	/**
	 * Static and holding the fragment only through a WeakReference, so queued messages do not keep
	 * a destroyed fragment in memory. Messages are dropped once the fragment is collected or
	 * detached.
	 */
	static class UIHandler extends Handler {
		protected static final int WHAT_LOADING_USERINFO= 1;
		protected static final int WHAT_SHOW_PROGRESSDIALOG= 2;
		protected static final int WHAT_CLEARCACHE_SUCCEED = 3;
		protected static final int WHAT_CLEARCACHE_FAILED = 4;
		protected static final int WHAT_MIGUSSO_TOKEN_OK = 5;
		protected static final int WHAT_MIGUSSO_TOKEN_FAILED = 6;

		private WeakReference<MiguMineFragment> ref;

		UIHandler(MiguMineFragment fragment) {
			ref = new WeakReference<MiguMineFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MiguMineFragment fragment = ref.get();
			if (fragment == null)
				return;
			HomeActivity act = ((HomeActivity)fragment.getActivity());
			if (act == null)
				return;
            // Sign-on messages are offered to the SSO helper first; when it reports them handled,
            // the switch below is skipped.
            if (UserService.doMiguSSOHandler(msg,fragment.authnHelper,act)) {
            	return ;
            }
			switch (msg.what) {
			case WHAT_LOADING_USERINFO:
		       ResponseMessage rm = (ResponseMessage)msg.obj;
		        // arg1 is 200 only when a response arrived, so rm is non-null in the else branch.
		        // The UI refreshes only for result 0.
		        if(msg.arg1!=200){
		        	Toast.makeText(act, "由于网络原因未能加载账号信息，请稍后再试！", Toast.LENGTH_SHORT).show();
		        } else if (rm.getResult() == 0)
		        	fragment.refreshUI();
		      fragment.isLoading = false;
				break;
			case WHAT_SHOW_PROGRESSDIALOG:
				act.showProgressDialog((String)msg.obj);
				break;
			case WHAT_CLEARCACHE_SUCCEED:
				act.dismissProgressDialog();
				Toast.makeText(act, "缓存清除成功！", Toast.LENGTH_LONG).show();
				break;
			case WHAT_CLEARCACHE_FAILED:
				act.dismissProgressDialog();
				Toast.makeText(act, "缓存清除失败，稍后再试吧！", Toast.LENGTH_LONG).show();
				break;
			case WHAT_MIGUSSO_TOKEN_OK:
			{
		         // After a successful sign-on token, shows a toast and opens the Migu personal
		         // page with the current token, passid and mdn.
		         Identify identify = Manager.getIdentify();
		         // The toast only reports that sign-in succeeded.
		         Toast.makeText(act, "登录成功", Toast.LENGTH_LONG).show();
		         // The local callback captures act, so SDK errors are toasted on the activity that
		         // handled the message.
		         class MyMiGuError implements InvokeMyMigu.ErrorCallback {
		             @Override
		             public void handleErrorInfo(String errorInfo) {
		            	 Toast.makeText(act, errorInfo, Toast.LENGTH_SHORT).show();
		             }
		         }
		         InvokeMyMigu imgm = new InvokeMyMigu(act, new MyMiGuError(),
		                                              identify.token, identify.passid, Manager.accountInfo.mdn, 1,
		                                              "https://pay.migu.cn/migupay");
		         imgm.goToMyMigu();
			}
				break;
			case WHAT_MIGUSSO_TOKEN_FAILED:
				Toast.makeText(act, "用户认证失败，请稍后再试！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
