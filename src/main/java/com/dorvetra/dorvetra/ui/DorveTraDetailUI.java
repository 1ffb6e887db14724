/*
 * Builds, entirely in code, a full-screen detail page for one store item. The page has a title bar
 * with back and share icons, a scrolling info area and a bottom action bar. The info area shows
 * the cover, name, popularity, publisher, tags, age badge, membership link, summary, content image
 * strip and an optional class row. setDorvetra fills the page from a DorveTraStoreBean and then
 * calls updateViewForDownAndPrice, which shows at most one of four stacked bottom panels: buy,
 * free download, download progress or open. The download listener methods act only on events whose
 * task id equals the current book's orid; they update the book's download state and redraw the
 * progress panel, and a finished download is redrawn after an 800 ms delay through a weakly held
 * Handler. Most user actions go to the host's Callback, and a loading overlay is driven by
 * startLoading, succeedLoading and failedLoading.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.MultIntelUtil;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.activity.DorveTraPayActivity;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DorveTraDetailUI extends RelativeLayout implements OnClickListener,ViewDownloadListener{

	private static boolean isZt =false;
	/**
	 * Every BASE_* size below is multiplied by this factor before use, so the whole page scales
	 * together; for example a title height of 108 at uiScale 1.5 becomes 162 pixels.
	 */
	private float uiScale;
	/**
	 * Layout sizes and text sizes in reference units; text sizes are applied with COMPLEX_UNIT_PX,
	 * so they follow uiScale rather than the user's font scale.
	 */
	private static final int BASE_WIDTH = 659;

	private static final int BASE_CLOSE_WIDTH = 136;

	private static final int BASE_SHARE_WIDTH = 138;
	private static final int BASE_BTN_TOP = 35;
	private static final int BASE_INTEL_TOP = 25;
	private static final int BASE_RECOMMEND_TOP = 23;
	private static final int BASE_NAME_TOP = 40;
	private static final int BASE_IMG_WIDTH = 477;
	private static final int BASE_IMG_HEIGHT = 301;
	private static final int BASE_IMG_TOP = 13;

	private static final int BASE_IMG_SPACEING = 10;

	private static final int BASE_BRIEF_TOP = 40;
	private static final int BASE_GLODSICON_WIDTH = 38;
	private static final int BASE_GLODSICON_HEIGHT = 42;
	private static final int BASE_GLODSEXCHANGE_WIDTH = 283;
	private static final int BASE_VIPICON_SIZE = 45;

	private static final int BASE_VIPDOWN_WIDTH = 283;
	private static final int OLD_PRICE_TEXT_SIZE =32;
	private static final int NEW_PRICE_TEXT_SIZE =40;
	private static final int BASE_INTEL_WIDTH = 148;
	private static final int BASE_INTEL_HEIGHT = 52;
	private static final int BUY_LAYOUT_WIDTH =292;
	private static final int BASE_MARGINH = 34;
	private static final int BASE_INTEL_TEXTSIZE = 30;
	private static final float BASE_BRIEF_TEXTSIZE = 32.4f;
	private static final int BASE_RADIU = 35;
	private static final int BASE_INTEL_SPACEING = 8;

	private static final int BASE_FREEDOWNBTN_WIDTH = 428;
	private static final int BASE_FREEDOWNBTN_HEIGHT = 40;

	private static final float BASE_TITLE_TEXTSIZE = 38.4f;

	private static final float BASE_OPTIONBTN_TEXTSIZE = 28.8f;
	private static final float BASE_RECOMMEND_TEXTSIZE = 33.6f;
	private static final float BASE_BTN_TEXTSIZE = 33.6f;
	private static final int BASE_NAME_TEXTSIZE = 36;
	private static final int BASE_TITLE_HEIGHT = 108;
	private static final int BASE_SHARE_HEIGHT = 108;


	private static final int BASE_OPTIONBTN_WIDTH =119;
	private static final int BASE_OPTIONBTN_HEIGHT = 62;
	private static final int BASE_OPTIONBTN_MARGINH = 26;
	private static final int BASE_GLODSEXCHANGE_HEIGHT = 75;
	private static final int BASE_VIPDOWN_HEIGHT = 75;
	private static final int BASE_BTN_RADIU = 25;
	private static final int BASE_SHARE_PLEFT = 60;
	private static final int BASE_SHARE_PV = 34;
	private static final int BASE_SHARE_PRIGHT = 34;


	private static final int COLOR_TITLE_TEXTCOLOR = 0xffffffff;

	private static final int COLOR_NAME_TEXTCOLOR = 0xff333333;
	private static final int COLOR_BRIEF_TEXTCOLOR = 0xff666666;
	private static final int COLOR_BTN_TEXTCOLOR = 0xffffffff;
	private static final int COLOR_INTEL_TEXTCOLOR = 0xffffffff;
	private static final int COLOR_RECOMMEND_TEXTCOLOR = 0xff999999;
	private static final int COLOR_BG_BUY = 0xff84cd69;
	private static final int COLOR_OPTIONBTN_TEXTCOLOR_GREEN = 0xff7db657;
	private static final int COLOR_GLODSEXCHANGE_BG =0xffff8a00;
	private static final int COLOR_NEW_PRICE = 0xff84cd69;
	/**
	 * BTN_ID_CODE*1000 gives 1000, the id later given to btnLayout, so the scroll view can be
	 * anchored above the button bar.
	 */
	private static final int BTN_ID_CODE=1;
	private static final int BTN_ID_REG =2;

	private static final int COLOR_VIPDOWN_BG = 0xffff2121;
	
	/**
	 * Kept alongside the application context because toasts, analytics events and Manager.hideImm
	 * are given this activity, while every child view is created with the application context.
	 */
	private Activity act;
	private Context context;
	/**
	 * Current item; null until setDorvetra runs, and the click and download handlers check it
	 * before use.
	 */
	private DorveTraStoreBean book;
	private Callback callback;

	/**
	 * Used by the download callbacks to read the shelf download state for a task id.
	 */
	private DatabaseHelper helper;

	private ImageView closeView,shareView;
	private TextView titleView,nameView;

	private LinearLayout infoLayout,labelLayout;

	private ImageView iconView;
	private TextView nameView1;
	private TextView nameView2,nameView4;
	private TextView briefView;
	private TextView priceTextView;


	private ImageView buyIcon;
	private TextView buyText;
	private RelativeLayout classLayout;
	private RelativeLayout intelLayout;
	private TextView intelView1,intelView2,intelView3;
	/**
	 * Membership link; its visibility is decided per book in setDorvetra and a click opens a
	 * special resource page directly instead of going through the Callback.
	 */
	Button toView;
	private TextView recommendView;
	private LinearLayout imgsLayout;
	private TextView dividerView2;

	/**
	 * Holds the four alternative bottom panels at the same size in the same place; hideAllBtn
	 * followed by showing one of them keeps at most one visible.
	 */
	private RelativeLayout btnLayout;
	private RelativeLayout buyLayout,buyLayoutTemp;
	private RelativeLayout freeDownView;
	private TextView freeText1,freeText2;

	private RelativeLayout openDorveTraView;
	private TextView openText1,openText2;
   
	private RelativeLayout downloadLayout;
	private TextView downloadText;
	private RelativeLayout downloadProgress;
	private RelativeLayout progressViewlayout;
	private TextView dowloadprText;
	private RelativeLayout progressView;
	private TextView downloadState;

	/**
	 * Overlay below the title bar that shows either the spinner or the failure panel on top of the
	 * data views.
	 */
	private RelativeLayout loadingUI;
	private ProgressBar loadingBar;
	private LinearLayout failedLayout;
	private ImageView failedIconView;
	private TextView failedMsgView;
    private TextView clickText;
    private TextView newPriceView;
	/**
	 * Delivers the delayed download-finished message back to the page. Only a WeakReference to the
	 * view is held, so a pending message does not keep a detached page alive; if the view has
	 * already been collected the message falls through to the base Handler and nothing is redrawn.
	 */
	private static class UIHandler extends Handler{
		private WeakReference<DorveTraDetailUI> ref;
		/**
		 * Sent from onState on success.
		 */
		public static final int MSG_WHAT_DONEDOWNLOAD=1;
		public UIHandler(DorveTraDetailUI ui) {
			ref = new WeakReference<DorveTraDetailUI>(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// May be null once the page has been garbage-collected while the delayed message was
			// still queued.
			DorveTraDetailUI ui = ref.get();
			if( ui == null )
				super.handleMessage(msg);
			else{
				switch( msg.what ){
				case MSG_WHAT_DONEDOWNLOAD:
					ui.updateViewForDownAndPrice();
				    break;
				}

			   // Reached for every message, including unknown what codes, after the switch.
			   super.handleMessage(msg);
			}
		}

	}


	/**
	 * Actions the host must implement. The page only collects the current book or bean and hands
	 * it over; it does no buying, sharing or navigation itself for these.
	 */
	public interface Callback{
		public void share(DorveTraStoreBean info);
		public void buy(DorveTraStoreBean info);
		public void vipGet(DorveTraStoreBean info);
		/**
		 * This class always passes 0 as txt_id.
		 */
		public void freeDown(DorveTraStoreBean info,int txt_id);
		public void rdoSubmit();
		public void close();
		public void getSMSVerifyCode();

		
		public void bySubmit();
		public void byunSubscribe();
		public void getbySMSVerifyCode();
		public void reload();
		public void openDorvetra(DorveTraStoreBean info);
		public void clickClass(ParentClassBean classBean);
	}
	/**
	 * Created in the field initializer, so it binds to the looper of the thread that constructs
	 * the view.
	 */
	private UIHandler uiHandler=new UIHandler(this);
	/**
	 * Builds the whole view tree once; setDorvetra later only changes texts, images and
	 * visibility. The root is given the application context, so getContext() on this view is never
	 * an Activity. The isSpecial argument is not read here.
	 */
	@SuppressLint("NewApi")
	public DorveTraDetailUI(Activity act,float uiScale,Callback callback,int isSpecial) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale = uiScale;
		this.callback =callback;
		this.helper =Manager.getInstance().getDatabaseHelper();
		
		// The root is black and listens for its own clicks; such clicks reach onClick but match no
		// branch, so only the keyboard-hiding call runs.
		setBackgroundColor(0xff000000);
		setOnClickListener(this);

		// Shared horizontal margin for most rows, 34 reference units scaled.
		int mergeinH = (int) (BASE_MARGINH*uiScale);
		this.context =act.getApplicationContext();

		RelativeLayout.LayoutParams params;

		RelativeLayout ui = new RelativeLayout(context);
		// Returning false leaves touches unconsumed, so normal dispatch to the children continues.
		ui.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		ui.setBackgroundColor(0xffffffff);
		params =new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The white content panel fills the root and is pinned to its bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ui.setLayoutParams(params);
		addView(ui);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(R.id.xingbookdetail_title);
		// All eight entries are set to zero before being passed to the gradient helper.
		float[] radii = new float[8];
		float cornerRadius =0;
		radii[0]=cornerRadius;
		radii[1]=cornerRadius;
		radii[2]=cornerRadius;
		radii[3]=cornerRadius;
		radii[4]=cornerRadius;
		radii[5]=cornerRadius;
		radii[6]=cornerRadius;
		radii[7]=cornerRadius;
		// setBackground exists only from API 16 (JELLY_BEAN); older devices need the deprecated
		// setBackgroundDrawable, a pattern repeated for every drawable background here.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
			titleLayout.setBackground(ParkUIUtils.getGradientDrawable(0,0xffffff,radii,-0x652c96));
		}else{
			titleLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0,0xffffff,radii,-0x652c96));
		}
		
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(BASE_TITLE_HEIGHT*uiScale)));
		ui.addView(titleLayout);



		titleView = new TextView(context);
		// Side padding equal to the back and share icon widths keeps the centered title clear of
		// both icons.
		titleView.setPadding((int)(BASE_CLOSE_WIDTH*uiScale),0,(int)(BASE_SHARE_WIDTH*uiScale),0);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(COLOR_TITLE_TEXTCOLOR);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*uiScale);
		titleView.setText("星宝书内容介绍");
		titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(BASE_TITLE_HEIGHT*uiScale)));
		titleLayout.addView(titleView);
		// Local sizes for the back icon; the padding shrinks the drawable inside a 116 by 110
		// touch area.
		int BASE_BACK_WIDTH=116;
		int BASE_BACK_HEIGHT=110;
		int BASE_BACK_PADDINGV=32;
		int BASE_BACK_PADDINGH=42;
		closeView = new ImageView(context);
		closeView.setId(R.id.titleuiback);
		int ph = (int) (BASE_BACK_PADDINGH*uiScale);
		int pv = (int) (BASE_BACK_PADDINGV*uiScale);
		closeView.setPadding(ph, pv, ph, pv);
		params = new RelativeLayout.LayoutParams((int)(BASE_BACK_WIDTH*uiScale),
				(int)(BASE_BACK_HEIGHT*uiScale));
		closeView.setLayoutParams(params);
		closeView.setImageResource(R.drawable.park_title_back);
		closeView.setOnClickListener(this);
		titleLayout.addView(closeView);

		shareView = new ImageView(context);
		shareView.setOnClickListener(this);
		shareView.setScaleType(ScaleType.FIT_XY);
		shareView.setImageResource(R.drawable.park_dorvetra_detail_share);
		shareView.setPadding((int)(BASE_SHARE_PLEFT*uiScale), (int)(BASE_SHARE_PV*uiScale),
				(int)(BASE_SHARE_PRIGHT*uiScale), (int)(BASE_SHARE_PV*uiScale));
		params = new RelativeLayout.LayoutParams((int)(BASE_SHARE_WIDTH*uiScale),
				(int)(BASE_SHARE_HEIGHT*uiScale));
		// The share icon sits at the right edge of the title bar, the back icon at the left by
		// default.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shareView.setLayoutParams(params);
		titleLayout.addView(shareView);



		ScrollView sv = new ScrollView(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,R.id.xingbookdetail_title);
		// Placing the scroll view between the title and the button bar keeps the last rows from
		// being hidden behind the bottom panel.
		params.addRule(RelativeLayout.ABOVE,BTN_ID_CODE*1000);
		// Allows overscroll effects even when the content is shorter than the screen.
		sv.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		sv.setLayoutParams(params);
		ui.addView(sv);

		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The BELOW rule has no effect once infoLayout is inside a ScrollView, since it is a
		// RelativeLayout rule.
		params.addRule(RelativeLayout.BELOW,R.id.xingbookdetail_title);
		infoLayout.setLayoutParams(params);
		sv.addView(infoLayout);

		RelativeLayout infoLayout1 = new RelativeLayout(context);
		infoLayout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.infoLayout.addView(infoLayout1);

		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_XY);
		// Id 789 is the anchor that the name, popularity, publisher, tag and age views position
		// against.
		iconView.setId(789);
		// The cover is square, using the image height (301 reference units) for both sides.
		params = new RelativeLayout.LayoutParams(
				(int)(BASE_IMG_HEIGHT*uiScale),
				(int)(BASE_IMG_HEIGHT*uiScale));
		params.topMargin = (int) (BASE_IMG_TOP*uiScale);
		params.leftMargin = mergeinH;
		iconView.setLayoutParams(params);

		infoLayout1.addView(iconView);

		nameView = new TextView(context);
		nameView.setPadding(mergeinH,0,mergeinH,0);
		// Ids 111, 222 and 1111 chain the text rows vertically: name, then popularity below 111,
		// then publisher below 222, then tags below 1111.
		nameView.setId(111);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE*uiScale);
		nameView.setSingleLine();
		nameView.setEllipsize(TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(BASE_NAME_TOP*uiScale);
		params.addRule(RelativeLayout.RIGHT_OF,789);
		nameView.setLayoutParams(params);
		infoLayout1.addView(nameView);
		
		nameView1 = new TextView(context);
		nameView1.setId(222);
		nameView1.setText("人气：");
		nameView1.setPadding(mergeinH,0,mergeinH,0);
		nameView1.setGravity(Gravity.LEFT);
		nameView1.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE*uiScale);
		nameView1.setSingleLine();
		nameView1.setEllipsize(TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(BASE_NAME_TOP*uiScale);
		params.addRule(RelativeLayout.RIGHT_OF,789);
		params.addRule(RelativeLayout.BELOW,111);
		nameView1.setLayoutParams(params);
		infoLayout1.addView(nameView1);
        //推荐
		nameView4 = new TextView(context);
		nameView4.setId(333);
		nameView4.setTextColor(0xffffffff);
		nameView4.setGravity(Gravity.RIGHT);
		nameView4.setBackgroundResource(R.drawable.special_detail_top_recommend);
		nameView4.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NAME_TEXTSIZE*uiScale);
		nameView4.setSingleLine();
		nameView4.setEllipsize(TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Aligning bottom, left and right to the cover makes the age badge an overlay strip across
		// the bottom of the cover, exactly as wide as it.
		params.addRule(RelativeLayout.ALIGN_BOTTOM,789);
		params.addRule(RelativeLayout.ALIGN_RIGHT,789);
		params.addRule(RelativeLayout.ALIGN_LEFT,789);
		nameView4.setLayoutParams(params);
		infoLayout1.addView(nameView4);
		
		nameView2 = new TextView(context);
		nameView2.setId(1111);
		nameView2.setGravity(Gravity.LEFT);
		nameView2.setPadding(mergeinH,0,mergeinH,0);
		nameView2.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView2.setText("出版社：");
		nameView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE*uiScale);
		nameView2.setSingleLine();
		nameView2.setEllipsize(TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(20*uiScale);
		params.addRule(RelativeLayout.RIGHT_OF,789);
		params.addRule(RelativeLayout.BELOW,222);
		nameView2.setLayoutParams(params);
		infoLayout1.addView(nameView2);

		// Tags can be wider than the space right of the cover, so they scroll horizontally.
		HorizontalScrollView hsv = new HorizontalScrollView(context);

		hsv.setPadding(mergeinH,0,mergeinH,0);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(20*uiScale);
		params.addRule(RelativeLayout.RIGHT_OF,789);
		params.addRule(RelativeLayout.BELOW,1111);
		hsv.setLayoutParams(params);
		infoLayout1.addView(hsv);

		labelLayout = new LinearLayout(context);
		labelLayout.setOrientation(LinearLayout.HORIZONTAL);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelLayout.setLayoutParams(params);
		hsv.addView(labelLayout);

		// brief and intelligence views sit in a layout that is never attached
		RelativeLayout infoLayout2 = new RelativeLayout(context);
		infoLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		briefView = new TextView(context);
		briefView.setId(888);
		briefView.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BRIEF_TEXTSIZE*uiScale);
		briefView.setSingleLine();
		briefView.setEllipsize(TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(25*uiScale);
		params.addRule(RelativeLayout.RIGHT_OF,999);
		briefView.setLayoutParams(params);
		infoLayout2.addView(briefView);

		intelLayout = new RelativeLayout(context);
		intelLayout.setId(999);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin=(int)(BASE_INTEL_TOP*uiScale);
		params.leftMargin = mergeinH;
		params.rightMargin = mergeinH;
		intelLayout.setLayoutParams(params);
		infoLayout2.addView(intelLayout);

		LinearLayout.LayoutParams lparams;

		// Shared corner radius and border width for the three intelligence badges.
		int radiu = (int) (10 * uiScale);
		int borderWidth = 0;
		intelView1 = new TextView(context);
		// Only the first badge is two lines tall and narrower (74 by 104), unlike the 148 by 52
		// size of the other two.
		intelView1.setLines(2);
		intelView1.setGravity(Gravity.CENTER);
		intelView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INTEL_TEXTSIZE*uiScale);
		intelView1.setTextColor(COLOR_INTEL_TEXTCOLOR);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			intelView1.setBackground(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x2cc4));
		}else{
			intelView1.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x2cc4));
		}
		lparams = new LinearLayout.LayoutParams((int)(74*uiScale),
				(int)(104*uiScale));
		intelView1.setLayoutParams(lparams);
		intelLayout.addView(intelView1);

		intelView2 = new TextView(context);
		intelView2.setGravity(Gravity.CENTER);
		intelView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INTEL_TEXTSIZE*uiScale);
		intelView2.setTextColor(COLOR_INTEL_TEXTCOLOR);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			intelView2.setBackground(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x7474));
		}else{
			intelView2.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x7474));
		}

		lparams = new LinearLayout.LayoutParams((int)(BASE_INTEL_WIDTH*uiScale),
				(int)(BASE_INTEL_HEIGHT*uiScale));
		lparams.leftMargin = (int) (BASE_INTEL_SPACEING*uiScale);
		intelView2.setLayoutParams(lparams);

		intelView3 = new TextView(context);
		intelView3.setGravity(Gravity.CENTER);
		intelView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INTEL_TEXTSIZE*uiScale);
		intelView3.setTextColor(COLOR_INTEL_TEXTCOLOR);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			intelView3.setBackground(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x891c9c));
		}else{
			intelView3.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(borderWidth,0xffffff,radiu,-0x891c9c));
		}
		lparams = new LinearLayout.LayoutParams((int)(BASE_INTEL_WIDTH*uiScale),
				(int)(BASE_INTEL_HEIGHT*uiScale));
		lparams.leftMargin = (int) (BASE_INTEL_SPACEING*uiScale);
		intelView3.setLayoutParams(lparams);
		toView = new Button(context);
		toView.setOnClickListener(this);
		// Green two-pixel outline with rounded corners for the membership link.
		GradientDrawable btnGreenFrame = ParkUIUtils.getGradientDrawable(2,COLOR_OPTIONBTN_TEXTCOLOR_GREEN,(int)(20*uiScale),0xffffff);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			toView.setBackground(btnGreenFrame);
		}else{
			toView.setBackgroundDrawable(btnGreenFrame);
		}
		
		toView.setGravity(Gravity.CENTER);
		toView.setTextColor(-0x652c96);
		toView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BRIEF_TEXTSIZE*uiScale);
		toView.setText("开通会员，可免费阅读此书 >>");
		toView.setSingleLine();
		toView.setEllipsize(TruncateAt.END);
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.topMargin=(int)(BASE_NAME_TOP*uiScale);
		lparams.leftMargin = mergeinH;
		lparams.rightMargin = mergeinH;
		toView.setLayoutParams(lparams);
		// Hidden until setDorvetra finds a price and a related item id.
		toView.setVisibility(View.GONE);
		this.infoLayout.addView(toView);
		

		//recommend
		LinearLayout recommendLayout = new LinearLayout(context);
		// Centers the summary text within the row.
		recommendLayout.setOrientation(LinearLayout.HORIZONTAL);
		recommendLayout.setGravity(Gravity.CENTER);
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.topMargin=(int)(BASE_RECOMMEND_TOP*uiScale);
		lparams.leftMargin = mergeinH;
		lparams.rightMargin = mergeinH;
		recommendLayout.setLayoutParams(lparams);
		this.infoLayout.addView(recommendLayout);

		recommendView = new TextView(context);
		recommendView.setTextColor(COLOR_RECOMMEND_TEXTCOLOR);
		recommendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_RECOMMEND_TEXTSIZE*uiScale);
		recommendView.setEllipsize(TruncateAt.END);
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		recommendView.setLayoutParams(lparams);
		recommendLayout.addView(recommendView);


		{
			// The grey divider lines are a fixed 2 pixels tall and do not follow uiScale.
			final TextView dividerView = new TextView(context);
			dividerView.setGravity(Gravity.CENTER);
			dividerView.setBackgroundColor(Color.GRAY);
			dividerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*uiScale);
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					2);
			lparams.topMargin=(int)(22*uiScale);
			lparams.leftMargin = mergeinH;
			lparams.rightMargin = mergeinH;
			dividerView.setLayoutParams(lparams);
			infoLayout.addView(dividerView);

			// The strip's height equals the scaled content image height, so each image set in
			// setDorvetra fills it vertically.
			HorizontalScrollView svh = new HorizontalScrollView(context);
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					(int)(BASE_IMG_HEIGHT*uiScale));
			lparams.topMargin=(int)(22*uiScale);
			lparams.leftMargin = mergeinH;
			lparams.rightMargin = mergeinH;
			lparams.bottomMargin=(int)(22*uiScale);;
			svh.setLayoutParams(lparams);
			infoLayout.addView(svh);

			imgsLayout = new LinearLayout(context);
			imgsLayout.setOrientation(LinearLayout.HORIZONTAL);
			imgsLayout.setGravity(Gravity.CENTER_VERTICAL);
			// Width wraps the images so the strip can scroll past the screen width.
			ViewGroup.LayoutParams paramsvh = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			imgsLayout.setLayoutParams(paramsvh);
			svh.addView(imgsLayout);

			// Kept as a field because setDorvetra toggles this rule together with classLayout.
			dividerView2 = new TextView(context);
			dividerView2.setGravity(Gravity.CENTER);
			dividerView2.setBackgroundColor(Color.GRAY);
			dividerView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*uiScale);
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					2);
			lparams.leftMargin = mergeinH;
			lparams.rightMargin = mergeinH;
			dividerView2.setLayoutParams(lparams);
			infoLayout.addView(dividerView2);

			// Class row: a fixed label on the left and a tappable link on the right that leads to
			// callback.clickClass.
			classLayout = new RelativeLayout(context);
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lparams.leftMargin = mergeinH;
			lparams.rightMargin = mergeinH;
			classLayout.setLayoutParams(lparams);
			infoLayout.addView(classLayout);
			TextView classText = new TextView(context);
			classText.setId(1444);
			classText.setSingleLine();
			classText.setText("专家解读,父母课堂");
			classText.setEllipsize(TruncateAt.END);
			classText.setTextColor(0xff000000);
			classText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
			RelativeLayout.LayoutParams  params13  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params13.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params13.addRule(RelativeLayout.CENTER_VERTICAL);
			classText.setLayoutParams(params13);
			classLayout.addView(classText);
	
			clickText = new TextView(context);
			clickText.setId(1002);
			// The padding enlarges the link's tap area beyond its text.
			clickText.setOnClickListener(this);
			clickText.setSingleLine();
			clickText.setText("点击查看  >");
			clickText.setEllipsize(TruncateAt.END);
			clickText.setTextColor(0xff888888);
			clickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*uiScale);
			clickText.setPadding((int)(30*uiScale), (int)(30*uiScale), (int)(10*uiScale), (int)(30*uiScale));
			RelativeLayout.LayoutParams  params14 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params14.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params14.addRule(RelativeLayout.CENTER_VERTICAL);
			clickText.setLayoutParams(params14);
			classLayout.addView(clickText);
		}

		// Id 1000 matches the ABOVE rule of the scroll view.
		btnLayout = new RelativeLayout(context);
		btnLayout.setId(1000);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(100*uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnLayout.setLayoutParams(params);
		ui.addView(btnLayout);

		// Buy panel: price on the left and a green 292-wide action area on the right; the whole
		// panel is the click target.
		buyLayout = new RelativeLayout(context);
		buyLayout.setOnClickListener(this);
		buyLayout.setGravity(Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(100*uiScale));
		buyLayout.setLayoutParams(params);
		btnLayout.addView(buyLayout);
		// One-pixel top border separating the bar from the content.
		View view2 = new View(context);
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view2.setLayoutParams(params);
		view2.setBackgroundColor(0xffc0cac5);
		buyLayout.addView(view2);
		newPriceView = new TextView(context);
		newPriceView.setId(R.id.buy_new_price);
		newPriceView.setTextColor(COLOR_NEW_PRICE);
		newPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,NEW_PRICE_TEXT_SIZE*uiScale);
		newPriceView.setSingleLine();
		newPriceView.setEllipsize(TruncateAt.END);
		newPriceView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams  params15 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params15.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params15.addRule(RelativeLayout.CENTER_VERTICAL);
		params15.leftMargin=(int)(30*uiScale);
		newPriceView.setLayoutParams(params15);
		buyLayout.addView(newPriceView);
		// Fixed-width action block aligned right; the same 292 width is used by the other panels'
		// action labels so they line up.
		buyLayoutTemp = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams((int)(BUY_LAYOUT_WIDTH*uiScale),LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buyLayoutTemp.setLayoutParams(params);
		buyLayoutTemp.setBackgroundColor(COLOR_BG_BUY);
		buyLayout.addView(buyLayoutTemp);
		buyIcon = new ImageView(context);
		buyIcon.setId(R.id.buy_buy_icon);
		buyIcon.setScaleType(ScaleType.FIT_XY);
		buyIcon.setImageResource(R.drawable.icon_buy);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = (int) (38*uiScale);
		params.topMargin = (int) (20*uiScale);
		buyIcon.setLayoutParams(params);
		buyLayoutTemp.addView(buyIcon);
		buyText = new TextView(context);
		buyText.setTextColor(COLOR_BTN_TEXTCOLOR);
		buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,32*uiScale);
		buyText.setGravity(Gravity.CENTER);
		buyText.setSingleLine();
		buyText.setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams  params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF,R.id.buy_buy_icon);
		params2.leftMargin=(int)(20*uiScale);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		buyText.setLayoutParams(params2);
		buyLayoutTemp.addView(buyText);
		// Filled by updateViewForDownAndPrice along with the other price texts.
		priceTextView = new TextView(context);
		priceTextView.setTextColor(COLOR_BTN_TEXTCOLOR);
		priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				BASE_BTN_TEXTSIZE*uiScale);
		priceTextView.setSingleLine();
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		priceTextView.setLayoutParams(llparams);

		// Free-download panel: a right-hand action label and a left-hand hint filling the rest.
		freeDownView = new RelativeLayout(context);
		freeDownView.setOnClickListener(this);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(100*uiScale));
		freeDownView.setLayoutParams(params);
		btnLayout.addView(freeDownView);
		freeText1 = new TextView(context);
		freeText1.setBackgroundColor(-0x66d6);
		freeText1.setGravity(Gravity.CENTER);
		freeText1.setId(2222);
		freeText1.setText("立即下载");
		freeText1.setTextColor(Color.WHITE);
		freeText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(
				(int)(BUY_LAYOUT_WIDTH*uiScale), 
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		freeText1.setLayoutParams(params);
		freeDownView.addView(freeText1);
		freeText2 = new TextView(context);
		freeText2.setBackgroundColor(-0x11111a);
		freeText2.setGravity(Gravity.CENTER);
		freeText2.setText("未下载，请下载后观看！");
		freeText2.setTextColor(-0x5a5a5b);
		freeText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// LEFT_OF the action label stretches the hint across the remaining width.
		params.addRule(RelativeLayout.LEFT_OF, freeText1.getId());
		freeText2.setLayoutParams(params);
		freeDownView.addView(freeText2);

		// Open panel, shown once the book is downloaded; clicking it calls callback.openDorvetra.
		openDorveTraView = new RelativeLayout(context);
		openDorveTraView.setOnClickListener(this);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(100*uiScale));
		openDorveTraView.setLayoutParams(params);
		btnLayout.addView(openDorveTraView);
		openText1 = new TextView(context);
		openText1.setBackgroundColor(-0x8047a7);
		openText1.setGravity(Gravity.CENTER);
		openText1.setId(3333);
		openText1.setText("立即打开");
		openText1.setTextColor(Color.WHITE);
		openText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(
				(int)(BUY_LAYOUT_WIDTH*uiScale), 
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		openText1.setLayoutParams(params);
		openDorveTraView.addView(openText1);
		openText2 = new TextView(context);
		openText2.setBackgroundColor(-0x11111a);
		openText2.setGravity(Gravity.CENTER);
		openText2.setText("已下载完成√");
		openText2.setTextColor(-0x5a5a5b);
		openText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.LEFT_OF, openText1.getId());
		openText2.setLayoutParams(params);
		openDorveTraView.addView(openText2);

		//-下载部分
		downloadLayout = new RelativeLayout(context);
		// Download panel: the right label shows pause or status text, the left side holds the
		// progress bar.
		downloadLayout.setOnClickListener(this);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(100*uiScale));
		downloadLayout.setLayoutParams(params);
		btnLayout.addView(downloadLayout);
		downloadText = new TextView(context);
		downloadText.setBackgroundColor(-0x66d6);
		downloadText.setGravity(Gravity.CENTER);
		downloadText.setId(4444);
		downloadText.setText("暂停");
		downloadText.setTextColor(Color.WHITE);
		downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(
				(int)(BUY_LAYOUT_WIDTH*uiScale), 
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadText.setLayoutParams(params);
		downloadLayout.addView(downloadText);
		downloadProgress = new RelativeLayout(context);
		downloadProgress.setBackgroundColor(-0x11111a);
		params = new RelativeLayout.LayoutParams(
				(int)(476*uiScale),
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.LEFT_OF, downloadText.getId());
		downloadProgress.setLayoutParams(params);
		downloadLayout.addView(downloadProgress);
		// Progress track 428 by 40 reference units; progressView inside it is resized by
		// updateProgressView to show the percentage.
		progressViewlayout = new RelativeLayout(context);
		progressViewlayout.setBackgroundResource(R.drawable.progressbac2x);
		params=new RelativeLayout.LayoutParams((int)(BASE_FREEDOWNBTN_WIDTH*uiScale),(int)(BASE_FREEDOWNBTN_HEIGHT*uiScale));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressViewlayout.setLayoutParams(params);
		downloadProgress.addView(progressViewlayout);
		dowloadprText=new TextView(context);
		// An ARGB value with zero alpha, so the percentage text is drawn over the bar with a
		// transparent background.
		dowloadprText.setBackgroundColor(0xffffff);
		dowloadprText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams paramsText=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		paramsText.addRule(RelativeLayout.CENTER_IN_PARENT);
		dowloadprText.setLayoutParams(paramsText);
		dowloadprText.setGravity(Gravity.CENTER);
		progressView = new RelativeLayout(context);
		progressView.setBackgroundResource(R.drawable.progress2x);
		params = new RelativeLayout.LayoutParams((int)(BASE_FREEDOWNBTN_WIDTH*uiScale), (int)(BASE_FREEDOWNBTN_HEIGHT*uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		progressView.setLayoutParams(params);
		progressViewlayout.addView(progressView);
		// Added after progressView so the text is drawn on top of the fill.
		progressViewlayout.addView(dowloadprText);
		downloadState = new TextView(context);
		downloadState.setTextColor(Color.WHITE);
		downloadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*uiScale);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		downloadState.setLayoutParams(params);
		downloadProgress.addView(downloadState);

		loadingUI=new RelativeLayout(context);
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The overlay starts below the title so the back button stays usable while loading or
		// after a failure.
		params.addRule(RelativeLayout.BELOW, R.id.xingbookdetail_title);
		loadingUI.setLayoutParams(params);
		ui.addView(loadingUI);

		loadingBar = new ProgressBar(context);
		loadingBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		int barsize = (int) (80*uiScale);
		params = new RelativeLayout.LayoutParams(barsize, barsize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(params);
		loadingBar.setVisibility(View.GONE);
		loadingUI.addView(loadingBar);

		//-- failedLayout
		failedLayout = new LinearLayout(context);
		// Alpha is 0x01, making the failure panel almost transparent while still able to take
		// clicks.
		failedLayout.setBackgroundColor(0x1ffffff);
		failedLayout.setOrientation(LinearLayout.VERTICAL);
		failedLayout.setGravity(Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		failedLayout.setLayoutParams(params);
		// Tapping anywhere on the failure panel asks the host to reload.
		failedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DorveTraDetailUI.this.callback.reload();
			}
		});
		failedLayout.setVisibility(View.GONE);
		loadingUI.addView(failedLayout);

		failedIconView = new ImageView(context);
		failedIconView.setScaleType(ScaleType.FIT_XY);
		failedIconView.setImageResource(R.drawable.net_refresh);
		int failedIconSize = (int) (100*uiScale);
		lparams = new LinearLayout.LayoutParams(failedIconSize,failedIconSize);
		failedIconView.setLayoutParams(lparams);
		failedLayout.addView(failedIconView);

		failedMsgView = new TextView(context);
		failedMsgView.setGravity(Gravity.CENTER);
		failedMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*uiScale);
		failedMsgView.setTextColor(0xff999999);
		failedMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		failedMsgView.setLayoutParams(lparams);
		failedLayout.addView(failedMsgView);
	}

	
	
	/**
	 * Entry point for showing a book. A null bean shows a toast and closes the page through the
	 * Callback instead of rendering. Otherwise it shows the data views, fills every field and
	 * finally chooses the bottom panel, so book must be set before updateViewForDownAndPrice runs.
	 */
	public void setDorvetra(DorveTraStoreBean xb) {
		this.book = xb;
		if( xb != null ){
			// The divider and class row are shown together only when the book has a non-empty
			// class orid.
			if(xb !=null&&xb.getClassOrid()!=null&&!xb.getClassOrid().equals("")){
				dividerView2.setVisibility(View.VISIBLE);
		    	classLayout.setVisibility(View.VISIBLE);
				}else{
				dividerView2.setVisibility(View.GONE);
		    	classLayout.setVisibility(View.GONE);
			}
			// Called before the per-book visibility choices below so those choices are not
			// overwritten.
			showDataUI();

			nameView.setText(book.getName());
			briefView.setText(book.getBrief());
			nameView2.setText("出版社："+book.getOwner());

			nameView1.setText("人气 : "+String.valueOf(book.getHot()));
			// The membership link needs both a non-zero price and a non-empty related item id; a
			// price of 0 hides it regardless of the id.
			if(book.getSprice()==0){
				toView.setVisibility(View.GONE);
			}else if(book.getbyOrid()!=null&&!book.getbyOrid().equals("")){
				toView.setVisibility(View.VISIBLE);
			}else{
				toView.setVisibility(View.GONE);
			}
			//tag
			if (book.getTags() != null && !book.getTags().equals("")) {
				// Tags are read as a comma-separated list in which only odd positions are
				// displayed: "a,x,b,y" gives 4 entries, len 2, and shows x and y; "a,x,b" gives
				// len 1 and shows only x.
				String[] labels = book.getTags().split(",");
				if( labels.length > 0 && labels != null ){
					int len = labels.length/2;
					TextView[] labelViews = new TextView[len];
					labelLayout.removeAllViews();
					int padding = (int) (5*uiScale);
					// n starts at 1 and steps by 2, so labelViews[i] takes labels[2*i+1].
					for(int i=0,n=1 ; i<len&&n<labels.length ; i++,n+=2 ){
						labelViews[i] = new TextView(context);
						labelViews[i].setTextColor(0xff7fb859);
						labelViews[i].setText(labels[n]);
						labelViews[i].setPadding(padding, padding, padding, padding);
						labelViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
						if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
							labelViews[i].setBackground(ParkUIUtils.getGradientDrawable(1,0xff7fb859,5,0xffffff));
						}else{
							labelViews[i].setBackgroundDrawable(ParkUIUtils.getGradientDrawable(1,0xff7fb859,5,0xffffff));
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.rightMargin = padding;
						labelViews[i].setLayoutParams(params);
						labelLayout.addView(labelViews[i]);
					}
				}

			}
			// A maximum age of 0 is treated as open-ended: min 3, max 0 shows the "3 and over"
			// form, while min 3, max 6 shows "3 - 6".
			if(book.getMaxAge() == 0){
				nameView4.setText(book.getMinAge()+"岁以上  ");
			}else{
				nameView4.setText(book.getMinAge()+" - "+book.getMaxAge() + " 岁  ");
			}
			// Up to three intelligence names are shown; with two names the third badge is GONE,
			// and with none the whole area becomes INVISIBLE so it keeps its space.
			ArrayList<String> intelList = MultIntelUtil.getIntelNames(book.getMi());
			if(intelList ==null || intelList.size() == 0){
				intelLayout.setVisibility(View.INVISIBLE);
			}else{
				intelLayout.setVisibility(View.VISIBLE);
				int intelLen = intelList.size();
				intelView1.setText(intelList.get(0));
				if(intelLen > 1){
					intelView2.setText(intelList.get(1));
					intelView2.setVisibility(View.VISIBLE);
				}else{
					intelView2.setVisibility(View.GONE);
				}
				if(intelLen > 2){
					intelView3.setText(intelList.get(2));
					intelView3.setVisibility(View.VISIBLE);
				}else{
					intelView3.setVisibility(View.GONE);
				}
			}

			recommendView.setText(book.getSummary());
			//---imgs
			imgsLayout.removeAllViews();
			// Images are rebuilt on each call; a count of 0 leaves the strip empty.
			int imgnums = book.getContentImgSize();
			if(imgnums > 0){
				Context context = getContext();
				int imgswidth = (int) (BASE_IMG_WIDTH*uiScale);
				int imgsheight = (int) (BASE_IMG_HEIGHT*uiScale);
				int labelPadding = (int) (BASE_IMG_SPACEING*uiScale);
				for(int i=0 ; i<imgnums ; i++){
					ImageView imgsView = new ImageView(context);
					imgsView.setScaleType(ScaleType.FIT_XY);
					imgsView.setBackgroundColor(0xffcccccc);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							imgswidth,
							imgsheight);
					// Spacing is added only between images, not before the first one.
					if(i!=0){
						params.leftMargin = labelPadding;
					}
					imgsView.setLayoutParams(params);
					imgsLayout.addView(imgsView);
					// Each image view gets a grey background that shows until its image loads.
					ImageHelper.setImageWithCache(this.book.getContentImg(i), imgsView, -1, true, false, 0);	
					
				}
			}
			// The cover is loaded through the same cached image helper as the content images.
			ImageHelper.setImageWithCache(this.book.getIconImg(), iconView, -1, true, false, 0);	
			updateViewForDownAndPrice();

		}else{
			Toast.makeText(act, "故事数据错误，页面已自动关闭", Toast.LENGTH_LONG).show();
			callback.close();
		}
	}



	/**
	 * Chooses the bottom panel from price and download state. Any price above 0 always shows the
	 * buy panel, whatever the download state. For a free book the state decides: not present shows
	 * free download, paused or not downloaded redraws the paused progress, downloading redraws and
	 * restarts the task, failed shows the error, and downloaded shows the open panel. Requires
	 * book to be non-null.
	 */
	public void updateViewForDownAndPrice(){
		int downState = book.getDownstate();
		// Clears all four panels first so only the one chosen below can be visible.
		hideAllBtn();
		if(book.getSprice() > 0){
			buyLayout.setVisibility(View.VISIBLE);
			// The stored price is divided by 100 for display, so a value of 1500 shows as 15.
			priceTextView.setText("立即购买("+book.getSprice()/100+"元)");
			newPriceView.setText("￥ "+book.getSprice()/100+"元");
			buyText.setText("立即购买");
		}else{
			switch(downState){
			case XbResource.DOWNSTATE_NOEXIST://未下载
				if(book.getMyLastBTime()>0){
				}
				if(book.getSprice()>0){
					buyLayout.setVisibility(View.VISIBLE);
					buyText.setText("立即购买");
					newPriceView.setText("￥ "+book.getSprice()/100+"元");
					priceTextView.setText("立即购买("+book.getSprice()/100+"元)");
				}else{
				freeText1.setText("立即下载");
				freeDownView.setVisibility(View.VISIBLE);
				}
				break;
			case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
			case XbResource.DOWNSTATE_UNDOWNLOAD:
				// Goes through onState, which replaces the passed state with the live task state
				// when the download client has the task, and does nothing if the shelf entry is
				// DOWNSTATE_NOEXIST, leaving the bar empty.
				onState(book.getOrid(),TaskItem.TASK_STATE_PAUSED);
				break;
			case XbResource.DOWNSTATE_DOWNLOADING:
				// The progress panel is drawn before the download client is asked to start the
				// task.
				onState(book.getOrid(),TaskItem.TASK_STATE_NEW);
				Manager.getInstance().getDownloadClient().start(book.getOrid());
				break;
			case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
				onState(book.getOrid(),TaskItem.TASK_STATE_ERROR);
				break;
			case XbResource.DOWNSTATE_DOWNLOADED://已下载
			  	openDorveTraView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
		}
	
	}

	/**
	 * Hides the four bottom panels; btnLayout itself stays visible.
	 */
	private void hideAllBtn(){
		buyLayout.setVisibility(View.GONE);
		freeDownView.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		openDorveTraView.setVisibility(View.GONE);
	}





	/**
	 * Opens the pay activity with the current book as an extra. Because this view was built on the
	 * application context, getContext() is not an Activity here and FLAG_ACTIVITY_NEW_TASK is
	 * added, which startActivity needs when called from a non-Activity context.
	 */
	public void showRdoInfo() {
		showDataUI();
		setVisibility(View.VISIBLE);
		Intent rdoIntent = new Intent(getContext(), DorveTraPayActivity.class);
		rdoIntent.putExtra("com.dorvetra.park.activity.DorveTraPayActivity.INTENT_STORYID", this.book);
		if (!(getContext() instanceof Activity)) {
			rdoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(rdoIntent);
	}

	



	/**
	 * Restores the normal title and data views and removes the whole loading overlay, including a
	 * failure panel.
	 */
	public void closeRdoInfo() {
		titleView.setText("星宝书内容介绍");
		showDataUI();
		failedLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		loadingUI.setVisibility(View.GONE);
	}

	public void closeTd() {
		titleView.setText("星宝书内容介绍");
	}

	/**
	 * Shared message for clicks that arrive before a book has been set.
	 */
	public void showToast() {
		Toast.makeText(act, act.getString(R.string.toast_super_tip), Toast.LENGTH_LONG).show();
	}

	/**
	 * Dispatches clicks by comparing the clicked view with the stored fields. The first chain
	 * handles the title icons and bottom panels, and a second, separate chain handles the
	 * membership link and class row; each view matches at most one branch.
	 */
	@Override
	public void onClick(View v) {
		// Runs for every click, including clicks on the root backdrop.
		Manager.hideImm(act);
		if (v.equals(closeView)) {
			// Logs an analytics event with the activity before delegating.
			MobclickAgent.onEvent(act, "clickBookDetailBack");
			if (callback != null) {
				callback.close();
			}
		} else if (v.equals(shareView)) {
			MobclickAgent.onEvent(act, "clickBookDetailShare");
			if (book != null) {
				if (callback != null) {
					callback.share(book);
				}
			} else {
				showToast();
			}
		} else if (v.equals(buyLayout)) {
			if (book != null) {
				if (callback != null) {
					callback.buy(book);
				}
			} else {
				showToast();
			}
		} else if( v.equals(freeDownView) ){
			if (book != null) {
				// The analytics event for downloads carries the book orid as a parameter.
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("bookorid", book.getOrid());
				MobclickAgent.onEvent(act, "clickBookDetailDownload",map);
				if (callback != null) {
					callback.freeDown(book,0);
				}
			} else {
				showToast();
			}
		} else if(v.equals(openDorveTraView)){
			if (book != null) {
				callback.openDorvetra(book);
			} else {
				showToast();
			}
		} 
		  else if( v.equals(downloadLayout) ){
			// The download panel acts as a toggle that depends on the book's current download
			// state rather than on the label text.
			if(book != null) {
				int downState = book.getDownstate();
				switch (downState) {
				case XbResource.DOWNSTATE_NOEXIST://未下载
					callback.freeDown(book,0);
					break;
				case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
				case XbResource.DOWNSTATE_UNDOWNLOAD:
				case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
					Manager.getInstance().getDownloadClient().start(book.getOrid());
					break;
				// Pausing sets the waiting text at once; later state callbacks from the download
				// client replace it.
				case XbResource.DOWNSTATE_DOWNLOADING://暂停
					downloadText.setText("暂停中…");
					Manager.getInstance().getDownloadClient().pause(book.getOrid());
					break;
				default:
					break;
				}
			} else {
				showToast();
			} 
			} 
		 if(v.equals(toView)){
			// Builds a special resource bean from the book's related id and name and starts its
			// activity directly.
			SpecialBean  mSpecialBean =  new SpecialBean(288);
			mSpecialBean.setOrid(book.getbyOrid());
			mSpecialBean.setName(book.getByName());
			XbResourceType.startResourceActivity(getContext(), mSpecialBean);
		 }else if(v.equals(clickText)){
			 // Builds a class bean from the book's class orid, name, key id and class price and
			 // passes it to the host.
			 ParentClassBean mClass = new ParentClassBean(304);
			 mClass.setOrid(book.getClassOrid());
			 mClass.setName(book.getClassName());
			 mClass.setClassKeyID(book.getClassKeyID());
			 mClass.setSprice(book.getClassSprice());
			  callback.clickClass(mClass);
		 }
	}

	/**
	 * Resizes the progress fill to percent of the track width. The arithmetic is integer before
	 * scaling: 50 percent gives 50*428/100 = 214, which at uiScale 1.5 becomes 321 pixels. A
	 * negative percent switches the label to the download error text.
	 */
	private void updateProgressView(int percent){
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(percent*BASE_FREEDOWNBTN_WIDTH/100*uiScale),(int)(BASE_FREEDOWNBTN_HEIGHT*uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		progressView.setLayoutParams(params);
		if( percent >= 0 ){
			dowloadprText.setText("正在下载："+percent+"%");
		}else{
			dowloadprText.setText("下载出错，请重试！");
		}
		// Switches the bar to the download panel only if it is not already showing, so repeated
		// progress updates do not re-hide the panels.
		if( downloadLayout.getVisibility() != View.VISIBLE ){
			hideAllBtn();
			downloadLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Reacts only to events for the shown book, and only while the shelf state for it is not
	 * DOWNSTATE_NOEXIST.
	 * Events for other tasks are ignored.
	 */
	@Override
	public void onState(String taskId, int state) {
		// Every listener method here receives events for all tasks, so each compares the task id
		// with the current book's orid first.
		if(taskId!=null&&book!=null&&taskId.equals(book.getOrid())&&helper.getShelfBookDownState(taskId)!=XbResource.DOWNSTATE_NOEXIST){
			TaskItem taskItem =Manager.getInstance().getDownloadClient().getTask(taskId);
			int percent=0;
			// When the client still has the task, its own state and percent take priority over the
			// values passed in; otherwise the passed state is used with 0 percent.
			if( taskItem != null ){
				state = taskItem.getState();
				percent=taskItem.getPercent();
			}
			// Keeps the book's download state in step with the task, so later clicks and
			// updateViewForDownAndPrice see the current state.
			book.setDownstateByTaskItemState(state);	
			switch( state ){
			case TaskItem.TASK_STATE_NEW://新建
			case TaskItem.TASK_STATE_WAIT://等待
				downloadText.setText("请稍等···");
				updateProgressView(percent);
				break;
			case TaskItem.TASK_STATE_PREPARE://连接中
				downloadText.setText(R.string.connecting);
				updateProgressView(percent);
				break;
			case TaskItem.TASK_STATE_RUNNING://下载中
				onProgress(taskId,percent);
				break;
			case TaskItem.TASK_STATE_PAUSED://暂停中
				downloadText.setText(R.string.download_pause);
				updateProgressView(percent);
				break;
			case TaskItem.TASK_STATE_DONE://成功
				downloadText.setText(R.string.download_done);
				// The panel is rebuilt after 800 ms, giving the done text time to show before
				// updateViewForDownAndPrice switches to the open panel.
				uiHandler.sendEmptyMessageDelayed(UIHandler.MSG_WHAT_DONEDOWNLOAD, 800);
				break;
			case TaskItem.TASK_STATE_ERROR://失败
				downloadText.setText(R.string.download_error);
				updateProgressView(percent);
				break;
			default:
				downloadText.setText(R.string.download_error);
				updateProgressView(percent);
				break;
			}
		}
	}

	/**
	 * Each progress event resets the label to the pause text, since the panel acts as a pause
	 * button while running.
	 */
	@Override
	public void onProgress(String taskId, int percent) {
		if(taskId!=null&&book!=null&&taskId.equals(book.getOrid())&&helper.getShelfBookDownState(taskId)!=XbResource.DOWNSTATE_NOEXIST){
			downloadText.setText("暂停");
			updateProgressView(percent);
		}
	}

	/**
	 * Errors show the download panel with the error text but leave the progress fill where it was.
	 */
	@Override
	public void onError(String taskId, int errcode) {
		if(taskId!=null&&book!=null&&taskId.equals(book.getOrid())&&helper.getShelfBookDownState(taskId)!=XbResource.DOWNSTATE_NOEXIST){
			downloadText.setText(R.string.download_error);
			hideAllBtn();
			downloadLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onList() {

	}

	@Override
	public void onDelete(String taskId) {
		// Deletion skips the shelf-state check that the other events use, so it still applies
		// after the shelf entry is gone. TASK_STATE_DELETE is passed to setDownstateByTaskItemState, and the
		// bar is then rebuilt from the result.
		if(taskId!=null&&book!=null&&taskId.equals(book.getOrid())){
			book.setDownstateByTaskItemState(TaskItem.TASK_STATE_DELETE);
			updateViewForDownAndPrice();
		}
	}

	/**
	 * A new task for this book shows the waiting text with an empty progress fill.
	 */
	@Override
	public void onCreateDownloadTask(String taskId) {
		if(taskId!=null&&book!=null&&taskId.equals(book.getOrid())&&helper.getShelfBookDownState(taskId)!=XbResource.DOWNSTATE_NOEXIST){
			downloadText.setText("请稍等···");
			updateProgressView(0);
		}
	}

	
	/**
	 * Hides the data views and the bottom bar; used while loading so no stale data shows.
	 */
	public  void hideDataUI(){
		shareView.setVisibility(View.GONE);
		if(nameView!=null)
		nameView.setVisibility(View.GONE);
		if(briefView!=null)
		briefView.setVisibility(View.GONE);
		if(recommendView!=null)
		recommendView.setVisibility(View.GONE);
		btnLayout.setVisibility(View.GONE);
		if(imgsLayout!=null)
		imgsLayout.setVisibility(View.GONE);
		if(intelLayout!=null)
		intelLayout.setVisibility(View.GONE);
		if(infoLayout!=null)
		infoLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Does not change the per-book visibility of toView, the class row or the intelligence area.
	 * setDorvetra sets those after it calls this method.
	 */
	public void showDataUI(){
		// Makes every data view and the bottom bar visible; which bottom panel shows is still
		// decided by updateViewForDownAndPrice.
		shareView.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.VISIBLE);
		briefView.setVisibility(View.VISIBLE);
		recommendView.setVisibility(View.VISIBLE);
		btnLayout.setVisibility(View.VISIBLE);
		imgsLayout.setVisibility(View.VISIBLE);
		intelLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Removes the overlay without changing the data views.
	 */
	private void hideLoadingLayout(){
		loadingUI.setVisibility(View.GONE);
	}

	private void showFailedLayout(String msg){
		// A null message falls back to a tap-to-retry text.
		failedMsgView.setText( msg == null ? "轻触屏幕重试" : msg );
		failedLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		loadingUI.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the data views and shows only the spinner overlay. succeedLoading removes the overlay
	 * but does not show the data again; setDorvetra or closeRdoInfo do that.
	 */
	public void startLoading(){
		// The failure panel is hidden so a previous failure does not show under the spinner.
		hideDataUI();
		failedLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		loadingUI.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows the failure panel; the data views stay hidden from startLoading until setDorvetra or
	 * closeRdoInfo shows them.
	 */
	public void failedLoading(String msg){
		showFailedLayout(msg);
	}
	public void succeedLoading() {
		hideLoadingLayout();
	}

	

}
