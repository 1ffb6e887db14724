/*
 * Shows the detail page for one item chosen by the orid extra, with a purchase flow. onCreate
 * builds the views in code around an inflated collapsing-toolbar layout, a bottom buy button and a
 * loading overlay. The first onResume calls getData. getData fetches on the thread pool into the
 * shared data list and posts a success or failure message to UIHandler on the main thread. On
 * success the handler takes the SpecialBean from block index 1 of data, fills the header, body and
 * buy button, and starts setDetailBG to blur the thumbnail into the header. Buying starts from the
 * buy button callback or from the needBuy extra. A user who is not logged in goes to SSO, and the
 * handler reloads data when the login result comes back. A logged-in user either goes through the
 * MobilePayUtil path, whose order messages 80001–80005 the handler also handles, or is sent to
 * DorveTraPayActivity.
 */
package com.dorvetra.special.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.special.helper.GaussUtils;
import com.dorvetra.special.ui.PackageDetailsInfoUI;
import com.dorvetra.special.ui.SpecialBodyBriefUI;
import com.dorvetra.special.ui.SpecialBodyUI;
import com.dorvetra.ui.utilsUI.BuyButtonUI;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.DorveTraPayActivity;
import com.dorvetra.dorvetra.adapter.ContentViewAdapter;
import com.dorvetra.dorvetra.adapter.RecyclerViewAdapter;
import com.dorvetra.dorvetra.helper.NormalPurchase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Download requests are forwarded to the shared download client. App bar offset changes reach this
 * class once onResume registers it.
 */
public class SpecialActivity extends AppCompatActivity implements DownloadRequestInterface ,AppBarLayout.OnOffsetChangedListener{
	/**
	 * Each of these extras is optional. If a key is absent, the matching field keeps its default:
	 * null for name and specialOrid, 0 for topicType, and the static needBuy's current value.
	 */
	public static final String INTENT_NAME = "com.dorvetra.special.activity.SpecialActivity.INTENT_NAME";
	public static final String INTENT_ORID = "com.dorvetra.special.activity.SpecialActivity.INTENT_ORID";
	public static final String INTENT_TOPICTYPE = "com.dorvetra.special.activity.SpecialActivity.TOPCITYPE";
	public static final String INTENT_NEEDBUY = "com.dorvetra.special.activity.SpecialActivity.NEEDBUY";

	/**
	 * Title size in pixels before scaling. For example, a uiScale of 0.5 gives 19.2 px.
	 */
	private static final float BASE_TITLE_TEXTSIZE = 38.4F;

	private RelativeLayout mainLayout;
	private RelativeLayout tempLayout;
	private LinearLayout mainLayout1;
	
	private ProgressDialog progressDialog = null;
	/**
	 * Static, so one helper is shared across instances. It is created lazily, the first time a
	 * logged-out user needs SSO, and UIHandler passes it to doMiguSSOHandler.
	 */
	private static AuthnHelper authnHelper;

	private Context context;
	private String name;
	private String specialOrid;
	private int topicType;
	private RecyclerViewAdapter radapter;
	private LoadingUI loadingUI;
	private BuyButtonUI buyButton;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapeter;
	private RecyclerView.LayoutManager mLayoutManager;

	private CollapsingToolbarLayout collapsingToolbarLayout;
	private AppBarLayout app_bar;
	private CollapsingToolbarLayoutState state;
	private ContentViewAdapter adapter;
	/**
	 * Static so that the static UIHandler can read and clear it directly. A value set by one
	 * launch stays until the handler resets it to "" after starting a purchase.
	 */
	private static String needBuy = "";

	private ViewPager mViewPager;
	private RecyclerView mContentView;
	private Bitmap bitmap;
	
	private enum CollapsingToolbarLayoutState {
		EXPANDED, COLLAPSED, INTERNEDIATE
	}
	
	/**
	 * Filled by ResourceService.newSpecialDetailData on a worker thread. The main thread reads it
	 * only after the load-result message arrives. Index 1 must hold an XbResourceBlock whose first
	 * content is a SpecialBean.
	 */
	private ArrayList<Object> data;
	private ArrayList<Object> specialData;
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> urlData;
	/**
	 * Used inside the anonymous buy callback, where this would refer to the callback itself rather
	 * than the activity.
	 */
	private Activity act = this;
	private PackageDetailsInfoUI detailsInfoUI;
	private SpecialBodyUI bodyUI;
	private RelativeLayout tab1Layout;
	private RelativeLayout tab2Layout;
	private LinearLayout tabHeadLayout;
	private LinearLayout tabHeadLayout1;
	private TextView tab1;
	private TextView tab2;
	private TextView titleTextView;
	private ImageView backView;
	private ImageView shareView;
	/**
	 * Null until the first successful load. The share click and the purchase code depend on it
	 * being set.
	 */
	private SpecialBean special;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey(INTENT_NAME)){
				name = bundle.getString(INTENT_NAME);
			}
			if(bundle.containsKey(INTENT_ORID)){
				specialOrid = bundle.getString(INTENT_ORID);
			}
			if(bundle.containsKey(INTENT_TOPICTYPE)){
				topicType = bundle.getInt(INTENT_TOPICTYPE);
			}
			if(bundle.containsKey(INTENT_NEEDBUY)){
				needBuy = bundle.getString(INTENT_NEEDBUY);
			}
		}
		// Every hard-coded pixel size below is multiplied by this factor. For example, the 100 px
		// buy button becomes 50 px at a uiScale of 0.5.
		float uiScale = Manager.getUiScale(this);
		mainLayout = new RelativeLayout(context);
		Utils.setStatusBar(this, mainLayout);
		data = new ArrayList<Object>();
		urlData = new LinkedHashMap<>();
		setContentView(mainLayout);
		tempLayout = new RelativeLayout(context);
		
		// tempLayout fills the area from the top down to the view with id 222, which is the buy
		// button added later as a sibling under mainLayout.
		LayoutParams paramsx = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		paramsx.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsx.addRule(RelativeLayout.ABOVE,222);
		tempLayout.setLayoutParams(paramsx);
		mainLayout.addView(tempLayout);
		// Attached to tempLayout, which is already in the content view, so the findViewById
		// lookups that follow can find the inflated toolbar, app bar, tab view and pager.
		LayoutInflater.from(this).inflate(R.layout.layout_collapsing,tempLayout,true);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Zero insets let the custom back and share icons sit right at the toolbar edges, offset
		// only by their own margins.
		toolbar.setContentInsetsAbsolute(0,0);
		collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
		app_bar = (AppBarLayout) findViewById(R.id.app_bar);
		tabHeadLayout1 = (LinearLayout)findViewById(R.id.tabview);
		RelativeLayout nestedImageView = (RelativeLayout)findViewById(R.id.nestedImageView);
		setSupportActionBar(toolbar);
		
		RelativeLayout special_top_title = (RelativeLayout)findViewById(R.id.special_top_title);
		
		
		
		backView = new ImageView(context);
		backView.setId(R.id.special_top_title_back);
		backView.setScaleType(ImageView.ScaleType.FIT_XY);
		backView.setImageResource(R.drawable.top_btn_back);
		
		LayoutParams params10 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params10.addRule(RelativeLayout.CENTER_VERTICAL);
		params10.leftMargin = (int) (24 * uiScale);
		backView.setLayoutParams(params10);
		// The back icon just finishes the activity, returning to whatever screen launched it.
		backView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		special_top_title.addView(backView);
		
		
		shareView = new ImageView(context);
		shareView.setId(R.id.special_top_title_share);
		shareView.setScaleType(ImageView.ScaleType.FIT_XY);
		shareView.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.park_dorvetra_detail_share));
		
		LayoutParams params101 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params101.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params101.addRule(RelativeLayout.CENTER_VERTICAL);
		params101.rightMargin = (int) (24 * uiScale);
		shareView.setLayoutParams(params101);
		shareView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Sharing needs the loaded special. Before the first successful load it
						// only shows an error toast.
						MobclickAgent.onEvent(SpecialActivity.this,"clickKidpakageShare");
						if(special == null){
							Toast.makeText(getApplicationContext(), "参数错误", Toast.LENGTH_SHORT).show();
						}else{
							ShareData data = new ShareData(288, //资源类型
														   special.getOrid(),//特辑orid
														   special.getName(),//特辑名
														   special.getBrief(),//简介
														   special.getThumbUrl(true));//图片
							SNSShareActivity.share(SpecialActivity.this,data,null);
							
						}
					}
				});
		special_top_title.addView(shareView);
		
		
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		titleTextView.setSingleLine();
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		// Single line with an end ellipsis, so long names are cut off rather than wrapped.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE*uiScale);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19. After that check, the tint manager
		// paints the status bar in the app's main colour.
		if(Build.VERSION.SDK_INT >= 19)
			setTranslucentStatus();		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.migu_main);
		
		// Each of the two tab cells added below has weight 1, so each takes half the row's width.
		tabHeadLayout = new LinearLayout(context);
		tabHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams tavparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tabHeadLayout.setLayoutParams(tavparams);
		tabHeadLayout.setBackgroundColor(Color.WHITE);
		
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		// The bottom padding equals the buy button height (100 × uiScale) set in params5.
		mViewPager.setPadding(0,0,0,(int)(100*uiScale));
		
		LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);		
		mRecyclerView = new RecyclerView(this);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		listData = new ArrayList<>();

		briefUI = new SpecialBodyBriefUI(this,uiScale);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		briefUI.setLayoutParams(params1);
		
		mContentView = new RecyclerView(this);
		LinearLayoutManager mCLayoutManager = new LinearLayoutManager(this);
		mContentView.setLayoutManager(mCLayoutManager);
		mContentView.setHasFixedSize(true);
		adapter = new ContentViewAdapter(this);

		// The header block is 460 × uiScale px high and sits at the top of the collapsing area.
		// MSG_CHANGE_DETAILS_BG later replaces its background with a blurred thumbnail.
		detailsInfoUI = new PackageDetailsInfoUI(this,uiScale);
		detailsInfoUI.setId(R.id.special_details_view);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(460*uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		detailsInfoUI.setLayoutParams(params);
		nestedImageView.addView(detailsInfoUI);
				
		// Gets the pager and the inflated tab row. Its content comes later from setData in
		// MSG_WHAT_LOAD_SUCCEED.
		bodyUI = new SpecialBodyUI(this,uiScale,mViewPager,tabHeadLayout1);

		tab1Layout = new RelativeLayout(context);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(110*uiScale));
		params3.weight = 1;
		tab1Layout.setLayoutParams(params3);
		tabHeadLayout.addView(tab1Layout);
		
		tab1 = new TextView(context);
		tab1.setId(333);
		tab1.setSingleLine();
		tab1.setText("简介");
		tab1.setBackgroundResource(R.drawable.bg_yellow);
		tab1.setEllipsize(TextUtils.TruncateAt.END);
		tab1.setTextColor(Color.BLACK);
		
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*uiScale);
		tab1.setGravity(Gravity.CENTER);
		
		LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		tab1.setLayoutParams(params4);
		tab1Layout.addView(tab1);
		
		tab2Layout = new RelativeLayout(context);
		LinearLayout.LayoutParams params31 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(110*uiScale));
		params31.weight = 1;
		tab2Layout.setLayoutParams(params31);
		tabHeadLayout.addView(tab2Layout);
		
		tab2 = new TextView(context);
		tab2.setId(444);
		tab2.setSingleLine();
		tab2.setText("内容");
		tab2.setEllipsize(TextUtils.TruncateAt.END);
		tab2.setTextColor(Color.BLACK);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*uiScale);
		tab2.setGravity(Gravity.CENTER);
		
		LayoutParams params11 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_IN_PARENT);
		tab2.setLayoutParams(params11);
		tab2Layout.addView(tab2);
		
		// A 1 px light divider appended under the inflated tab row.
		View lineview = new View(context);		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		lineview.setLayoutParams(lparams);
		lineview.setBackgroundColor(0xFFEDEBEC);
		tabHeadLayout1.addView(lineview);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bodyUI.setLayoutParams(params2);
		
		// The callback field is initialised when the activity is constructed, so it is already
		// non-null here. Id 222 is what tempLayout's ABOVE rule refers to.
		buyButton = new BuyButtonUI(this,uiScale,callback);
		buyButton.setId(222);
		LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(100*uiScale));
		params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buyButton.setLayoutParams(params5);
		mainLayout.addView(buyButton);
		
		// Reloading from the loading UI calls getData. bringToFront keeps the overlay drawn above
		// tempLayout and the buy button.
		loadingUI = LoadingUI.setup(this, mainLayout, uiScale,loadingUICallback);
		LayoutParams params6 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);		
		loadingUI.setLayoutParams(params6);
		loadingUI.bringToFront();
	}
	
	private static final int BASE_TITLE_TEXT_SIZE = 32;
	
	@TargetApi(19)
	protected void setTranslucentStatus(){
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
		
	/**
	 * If the user is not logged in, SSO starts with uiHandler, and the handler reloads data once
	 * it recognises the login result. Otherwise a non-cancelable dialog is shown, and the pay path
	 * is chosen.
	 */
	public BuyButtonUI.Callback callback = new BuyButtonUI.Callback() {
		public void showBuyAct() {
			MobclickAgent.onEvent(SpecialActivity.this, "clickKidpakageBuy");
			if(!Manager.accountInfo.isLogin()){
    			if(authnHelper == null) authnHelper = new AuthnHelper(act); 
    			UserService.getInstance().doMiguSSO(authnHelper,uiHandler);
			}
			else{
				//判断单订购还是包月
				showProgressDialog("生成订单信息中", false);
				// isBossPay is evaluated only when initHasSuc is true. DorveTraPayActivity opens
				// only if that pair is false.
				if(MobilePayUtil.initHasSuc && MobilePayUtil.isBossPay(special,uiHandler)){
				}else{
					Intent intent = new Intent(getApplicationContext(),DorveTraPayActivity.class);
					intent.putExtra("com.dorvetra.park.activity.DorveTraPayActivity.INTENT_XBRESOURCE",special);
					startActivity(intent);
				}
				// Makes the next onResume reload data, so the page reflects any purchase made on
				// the pay screen.
				isfirst = true;
			}
		}
	};
	
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback(){
		@Override
		public void reload() {
			getData();
		}
	};
	/**
	 * True at construction, so the first onResume loads. Cleared after that load, and set again by
	 * showBuyAct.
	 */
	private boolean isfirst = true;
	@Override
	public void onResume() {
		super.onResume();
		// The load runs once per isfirst flag rather than on every resume, so returning from other
		// screens doesn't refetch unless a purchase was started.
		if(isfirst){
			getData();
			isfirst = false;
		}
		String tongjiName = getTongjiPageName();
		// getTongjiPageName returns a constant, so page tracking runs on every resume and pause.
		if(tongjiName != null){
			MobclickAgent.onPageStart(getTongjiPageName()); 	//友盟页面统计接口
	    	MobclickAgent.onResume(this);
		}
		app_bar.addOnOffsetChangedListener(this);
		// A page left in the failed state retries automatically when the user comes back to it.
		if(loadingUI.isFailed())
			loadingUICallback.reload();
		// Passes iPurchase, so its callbacks drive this activity's progress dialog and the
		// low-coin handling.
		ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		String tongjiName = getTongjiPageName();
		if(tongjiName != null){
			MobclickAgent.onPageEnd(getTongjiPageName());		//友盟页面统计接口
		    MobclickAgent.onPause(this);
		}
	}

	public String getTongjiPageName() {
		return "包月包详情页面";
	}
	
	/**
	 * Adapts the activity to NormalPurchase callbacks. The dialog calls delegate to the private
	 * methods below. Insufficient balance opens the coin screen and shows a toast.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {
		@Override
		public void onPaySucceed() {
		}
		@Override
		public void onInsufficient() {
			XbResourceType.startXingbiAct(SpecialActivity.this);
			Toast.makeText(SpecialActivity.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void showProgressDialog(String text,boolean show) {
			SpecialActivity.this.showProgressDialog(text,show);
		}
		@Override
		public void dismissProgressDialog() {
			SpecialActivity.this.dismissProgressDialog();
		}
	};

	/**
	 * UI操作对象
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private SpecialBodyBriefUI briefUI;
	private List<SpecialBodyBriefUI> listData;
	private List<Map<String, String>> list;
	
	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a finished activity
	 * alive. Messages that arrive after the activity has been collected fall straight through to
	 * super.
	 */
	private static class UIHandler extends Handler{
		/**
		 * 载入开始
		 */
		protected final static int MSG_WHAT_LOADING_START = 1;
		/**
		 * 载入失败
		 */
		protected final static int MSG_WHAT_LOAD_FAILED = 2;
		/**
		 * 载入成功
		 */
		protected final static int MSG_WHAT_LOAD_SUCCEED = 3;
		/**
		 * 改变详情页背景
		 */
		protected final static int MSG_CHANGE_DETAILS_BG = 4;

		private boolean noData = false;
		private WeakReference<SpecialActivity> ref;
		
		public UIHandler(SpecialActivity act){
			ref = new WeakReference<SpecialActivity>(act);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			SpecialActivity act = ref.get();
			if(act == null){
				super.handleMessage(msg);
				return;
			}
			// Login results are checked before the switch. When doMiguSSOHandler returns true, the
			// message counts as handled and data reloads, which lets the needBuy branch run again
			// after login.
			if(UserService.doMiguSSOHandler(msg, authnHelper, act)){
				act.getData();
				return;
			}
			switch(msg.what){
			// Loading start and failure hide the same four views, leaving only the loading overlay
			// visible.
			case MSG_WHAT_LOADING_START:
				act.bodyUI.setVisibility(View.GONE);
				act.buyButton.setVisibility(View.GONE);
				act.detailsInfoUI.setVisibility(View.GONE);
				act.tempLayout.setVisibility(View.GONE);
				act.loadingUI.startLoading(null);
				break;
			case MSG_WHAT_LOAD_FAILED:

				act.bodyUI.setVisibility(View.GONE);
				act.buyButton.setVisibility(View.GONE);
				act.detailsInfoUI.setVisibility(View.GONE);
				act.tempLayout.setVisibility(View.GONE);
				act.loadingUI.failedLoading((String)msg.obj);
				break;
			case MSG_WHAT_LOAD_SUCCEED:
				act.tempLayout.setVisibility(View.VISIBLE);
				// Requires data to have at least two entries. Both the brief texts and the
				// SpecialBean come from block 1.
				XbResourceBlock bt = (XbResourceBlock)act.data.get(1);
				act.special = (SpecialBean)bt.getContents().get(0);
				act.special.setSpecialBrief(bt.getSpecialBrief());
				act.special.setContentBrief(bt.getContentBrief());
				// Either condition hides the button. For example, with pricetype 0 and state 1 it
				// is hidden, while with pricetype 0 and state 0 it shows with the special's data.
				if(Constant.pricetype == 1 || act.special.getState() == 1){
					act.buyButton.setVisibility(View.GONE);
				}else{
					act.buyButton.setVisibility(View.VISIBLE);
					act.buyButton.setData(act.special);
				}
				
				act.bodyUI.setVisibility(View.VISIBLE);
				act.detailsInfoUI.setVisibility(View.VISIBLE);
				act.detailsInfoUI.setData(act.special);
				act.bodyUI.setData(act.data,act.special);
				act.loadingUI.succeedLoading();
				act.titleTextView.setText(act.special.getName());
				act.setDetailBG();
				//判断是否需要购买，当needBuy字段为1时，需购买
				if (needBuy.equals("1")) {
					if (!Manager.accountInfo.isLogin()) {
						//先进行咪咕登录
						if (authnHelper == null)
							authnHelper = new AuthnHelper(act);
						UserService.getInstance().doMiguSSO(authnHelper,this);
						return;
					}else{
						if(MobilePayUtil.initHasSuc && MobilePayUtil.isBossPay(act.special,act.uiHandler)){
						}else{
							Intent intent = new Intent(act,DorveTraPayActivity.class);
							intent.putExtra("com.dorvetra.park.activity.DorveTraPayActivity.INTENT_XBRESOURCE",act.special);
							act.startActivity(intent);
						}
						needBuy = "";
					}
				}
				break;
			case MSG_CHANGE_DETAILS_BG:
				// bitmap stays null when the download or decode in setDetailBG fails. In that case
				// the header keeps its current background.
				if(act.bitmap != null){
					Drawable bd = GaussUtils.BoxBlurFilter(act.bitmap);
					act.detailsInfoUI.setBackground(bd);
				}
				break;
				
			case 80001://获得订单号信息
				act.dismissProgressDialog();
				// Each order result gets a fresh 30-character random request sequence before the
				// pay strategy is fetched.
				MobilePayUtil.feeRequestSeq = Utils.getRandomString(30);
				MobilePayUtil.getPayStrategy(act, act.special);
				
				break;
				
			case 80002://获得订单号信息失败
				act.dismissProgressDialog();
				// msg.obj must be non-null here, since toString is called on it.
				MiguToast.showToast(act, "获取订单信息失败! "+msg.obj.toString());
				break;
				
			case 80003://获得订单号时错误!
				act.dismissProgressDialog();
				MiguToast.showToast(act, "网络连接异常，请稍后再试...");
				break;
				
			case 80004:
				// Passes uiHandler, so the trade-info request can report back through this same
				// switch.
				MobilePayUtil.getSpeicalTradeInfo(act, act.special,act.uiHandler);
				break;
			case 80005://不是移动号码
				act.dismissProgressDialog();
				MiguToast.showToast(act, "很抱歉！您的账号是非移动号码无法包月，请您用移动号码作为账号进行包月。");
				break;
			}
			// Reached by every message except the two early returns above.
			super.handleMessage(msg);
		}
	}

	/**
	 * The start message is queued before the worker runs, so the loading UI appears first. The
	 * worker always posts exactly one result message.
	 */
	public void getData(){
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START,0,0).sendToTarget();
		
		//开始网络访问
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// 此处如为网络访问获取数据
				int what = UIHandler.MSG_WHAT_LOAD_FAILED;
				String message = "用户数据加载失败，轻触屏幕重试！";
				// Results of 1 and 3 both count as success; the handler ignores the message text
				// on success. A result of 2 fails with the server's message, and 0 fails with a
				// network message. Any other value, or failed user data, fails with the user-data
				// message.
				if (Manager.checkUserData()) {
					ResponseMessage rm = ResourceService.newSpecialDetailData(data,specialOrid);
					int analyzeResult = HttpClient.analyzeResponseResult(rm);
					if (analyzeResult == 1){
						what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					}else if (analyzeResult == 3) {
						what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					} else if (analyzeResult == 2) {
						what = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = rm.getMessage();
					}else if (analyzeResult == 0) {
						what = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				} else {
					what = UIHandler.MSG_WHAT_LOAD_FAILED;
					message = "用户数据加载失败，轻触屏幕重试！";
				}
				uiHandler.obtainMessage(what,0,0,message).sendToTarget();
			}
		});
	}
	/**
	 * Runs on a new thread because URL.openStream blocks. The decoded bitmap is stored in the
	 * field, and MSG_CHANGE_DETAILS_BG hands it to the main thread for blurring. Any exception
	 * leaves the background unchanged.
	 */
	public void setDetailBG(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					URL url = new URL(special.getThumbUrl(true));
					InputStream is = url.openStream();
					bitmap = BitmapFactory.decodeStream(is);
					uiHandler.sendEmptyMessage(UIHandler.MSG_CHANGE_DETAILS_BG);
					is.close();
				} catch (MalformedURLException e) {
				} catch (IOException e){
				}
				
			}
		};
		thread.start();
	}

	/**
	 * Reuses one dialog instance. Each call updates the text and keeps the dialog non-cancelable,
	 * and it is shown only if not already visible. The flag controls indeterminate mode, not
	 * visibility.
	 */
	private void showProgressDialog(String text,boolean isshow) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(isshow);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}


	/**
	 * Does nothing if no dialog was ever created or it is already hidden.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void requestDownload(String id, String name, String url, int type) {
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return false;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		if(special != null && collapsingToolbarLayout == null){
		}
	}
}
