/*
 * Runs the app's home screen: a title bar with three buttons, a content area that holds one of
 * three tab fragments, and a bottom bar of three tab icons. onCreate reads launch extras (a
 * more-link, an AdBean, and a URI-like ext string), builds the layout, starts the payment SDK and
 * the monitor service, and shows the first tab. A touch-up near the bottom edge goes through
 * setCurrentMenuIndex to onMenuSelected, which builds a new fragment and swaps it in with
 * changeFragment. Fragments report loading through onLoadStart, onLoadSucceed and onLoadFailed,
 * and these drive the shared LoadingUI only for the fragment currently shown. Popup decisions rest
 * on static flags in Constant and on the static mAdBean, which onCreate and onResume read and
 * write.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.eguan.drivermonitor.manager.ServiceManager;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Constant;
import com.dorvetra.common.FileHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.AdDialogActivity;
import com.dorvetra.migu.activity.FirstDialogActivity;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.park.fragment.IHomeFragment;
import com.dorvetra.park.fragment.MiguCommunityFragment;
import com.dorvetra.park.fragment.MiguMineFragment;
import com.dorvetra.park.fragment.MiguTodayFragment;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.CloseUI;
import com.dorvetra.park.ui.HomeBottomBarView;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.park.ui.TodayTitleUI;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.GuidTools;
import com.dorvetra.util.Utils;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Number of bottom-bar tabs. It sets each tab's touch width and the valid index range in
	 * setCurrentMenuIndex.
	 */
	private static final int MENU_COUNT = 3;
	/**
	 * Unscaled height of the bottom bar. Multiplied by the UI scale, it gives both the bar image
	 * height and the touch band at the bottom of the screen.
	 */
	private static final int CLICK_HEIGHT = 95;
	/**
	 * The three arrays below are indexed by tab position: 0 is the first tab, 1 the community tab
	 * and 2 the mine tab.
	 */
	private static final int[] ID_BOTTOMBAR_ICON = {
		R.id.migu_bottombar_index,
		R.id.migu_bottombar_community,
		R.id.migu_bottombar_mine,
	};
	private static final int[] MENU_ICONS_HI = new int[]{
		R.drawable.migu_bottombar_index_hi,
		R.drawable.migu_bottombar_community_hi,
		R.drawable.migu_bottombar_mine_hi,
	};
	private static final int[] MENU_ICONS_NORMAL = new int[]{
		R.drawable.migu_bottombar_index_normal,
		R.drawable.migu_bottombar_community_normal,
		R.drawable.migu_bottombar_mine_normal,
	};
	
	/**
	 * Bundle key under which the launching intent may carry a serialized AdBean.
	 */
	public static final String ADBEAN = "Adbean";
	/**首页内容栏到屏幕底部的高度*/
	public static final int HOMECONTENTVIEW_BOTTOM = 90;
	public static final int HOMEMUNE_WDITH = 105;
	public static final int HOMEMUNE_HEIGHT = 105;
	public static final int BASE_DETAIL_MTOP = 100;
	public static final String INTENT_DO_MORE_LINK = "DoMoreLink";
	public static final String INTENT_EXT = "HomeActivity.extInfo";
	
	/**
	 * Frame that holds the current tab fragment. It sits below the title bar, with a scaled bottom
	 * margin that leaves room for the bottom bar.
	 */
	private FrameLayout contentView;
	private ProgressDialog progressDialog;
	private XbMessageBox messageBox;
	private LoadingUI loadingUI;
	/**
	 * Index of the highlighted tab. It starts at 0, so the first icon is highlighted at startup,
	 * matching the MiguTodayFragment created in onCreate.
	 */
	private int _currentMenuIndex;
	private ImageView [] imageViews;
	private CloseUI closeUI = null;
	private int clickWidth;
	private int clickHeight;
	/**
	 * Fragment shown in contentView. Load callbacks compare against it to ignore reports from
	 * fragments that have been replaced.
	 */
	protected IHomeFragment fragment;
	private RelativeLayout mainLayout;
	private HomeTitleUI titleUI;
	private TodayTitleUI todayTitleUI;
	private HomeBottomBarView bottomBarView;
	private String extInfo = null;
	/**
	 * Set when this launch handled a more-link. The next onResume then skips the first-dialog
	 * check, restores Constant.showDialog to true and clears this flag.
	 */
	private boolean endMoreLink = false;//是否刚处理moreLink，处理完之后置为true
	private static final int BASE_HEIGHT = 110;
	
	/**
	 * Static, so the ad data read in onCreate stays available to showAd and to later instances.
	 */
	public static AdBean mAdBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 防止屏幕锁定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Title-button scale, passed to intTitle.
		float scale = Manager.getUiTempScale(this);
		Intent comeIntent = this.getIntent();
		if(comeIntent != null) {
			extInfo = comeIntent.getStringExtra(INTENT_EXT);
			// When the intent carries a more-link, it is handled straight away, and the
			// first-launch dialog is suppressed for this start.
			if(comeIntent.hasExtra(INTENT_DO_MORE_LINK)) {		//启动Activity后处理MoreLink
				String mLink = comeIntent.getExtras().getString(INTENT_DO_MORE_LINK);
				Log.d("cjp", mLink);
				TitleMore.dealMoreLink(mLink, HomeActivity.this, "");
				Constant.showDialog = false;//不显示弹框
				endMoreLink = true;//本次启动这是一次moreLink
			}
			//将取回广告图片后的bean对象取回
			Bundle bundle = comeIntent.getExtras();
			if(bundle != null) {
				if(bundle.containsKey(ADBEAN)) {
					mAdBean = (AdBean)bundle.getSerializable(ADBEAN);
				}
			}
		}
		Context context = getApplicationContext();
		LayoutInflater mInflater = LayoutInflater.from(this);
		mainLayout = (RelativeLayout) mInflater.inflate(R.layout.migu_home_layout, null);
		mainLayout.setId(R.id.main_layout);
		mainLayout.setBackgroundColor(Color.WHITE);
		Utils.setStatusBar(this, mainLayout);
		
		setContentView(mainLayout);
		MiguSdk.initializeApp(this , new CallBack.IInitCallBack(){
			@Override
			public void onResult(int resultCode, String message) {
				if(resultCode==1){
					Log.i("cjp", "阳光计划初始化成功");
					MobilePayUtil.initHasSuc = true;
				}else{
					MobilePayUtil.initHasSuc = false;
					Log.i("cjp", "阳光计划初始化失败");
				}
			}});
		ServiceManager mManager;
		mManager = ServiceManager.getInstance();
		// Starts the monitor service with the app key and Constant.PID.
		mManager.startProgress(this, "YOUR_EGUAN_APP_KEY", Constant.PID);
		
		// The title bar must exist before intTitle adds buttons to it and before contentView is
		// laid out BELOW its id.
		titleUI = HomeTitleUI.setup(this, mainLayout, Manager.getUiTempScale(this), null, false,false);//设置mainlayout
		titleUI.setId(R.id.hometitleui);
		intTitle(scale);
		contentView = (FrameLayout)this.findViewById(R.id.homecontentview);
		RelativeLayout.LayoutParams scParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		scParms.bottomMargin = (int)(HOMECONTENTVIEW_BOTTOM * Manager.getUiScaleY(this));
		scParms.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		contentView.setLayoutParams(scParms);
		
		float uiScale = Manager.getUiScale(this);
		// Each tab owns an equal slice of the screen width. For example, a 1080 px screen gives
		// 360 px per tab.
		clickWidth = Manager.getScreenWidth(this) / MENU_COUNT;
		clickHeight = (int)(CLICK_HEIGHT * uiScale);
		// One LayoutParams instance is shared by all three icons, so each gets the same scaled
		// size and horizontal centring.
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				(int)(HOMEMUNE_WDITH * uiScale),(int)(HOMEMUNE_HEIGHT * uiScale));
		mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		/**
		 *底部icon按钮，设置icon及大小 
		 */
		imageViews = new ImageView[ID_BOTTOMBAR_ICON.length];
		for (int i = 0; i < ID_BOTTOMBAR_ICON.length; i++) {
			//icon按钮view初始化
			imageViews[i] = (ImageView)findViewById(ID_BOTTOMBAR_ICON[i]);
			//先定义指定icon的宽高
			imageViews[i].setLayoutParams(mLayoutParams);
			if (i == _currentMenuIndex) {
				//默认选中部分，设置背景图片
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					imageViews[i].setBackground(getResources().getDrawable(MENU_ICONS_HI[i]));
				} else {
					imageViews[i].setBackgroundDrawable(getResources().getDrawable(MENU_ICONS_HI[i]));
				}
			} else {
				//未选中，背景及边框加载未选中样式
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					imageViews[i].setBackground(getResources().getDrawable(MENU_ICONS_NORMAL[i]));
				} else {
					imageViews[i].setBackgroundDrawable(getResources().getDrawable(MENU_ICONS_NORMAL[i]));
				}
			}
		}
		ImageView bottomBar = (ImageView)mainLayout.findViewById(R.id.migu_bottombar_bg);
		RelativeLayout.LayoutParams bottomBar_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(CLICK_HEIGHT * uiScale));
		bottomBar_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(bottomBar_param);
		loadingUI = LoadingUI.setup(this, mainLayout, Manager.getUiScale(this), loadingUICallback);
		AudioPlayingAniUI.setup(context, mainLayout, Manager.getUiScale(this), 0, 0, 0, R.id.migu_bottombar_bg);
		// The close overlay is created hidden. The back key toggles it through
		// changeCloseLayoutVisibile.
		closeUI = CloseUI.setup(mainLayout, this, Manager.getUiScale(this), Constant.getCloseUICallback(this));
		closeUI.hide();
		messageBox = XbMessageBox.build(mainLayout, this);
		fragment = new MiguTodayFragment();
		
		// super.onCreate runs only after loadingUI and fragment exist, because changeFragment
		// right below calls loadingUI.resetState and commits fragment.
		super.onCreate(savedInstanceState);
		changeFragment();		//初始化界面时即改变fragemnt
		// When showAd returns true, the ad popup activity opens with the same AdBean under the key
		// "AdBean".
		if(showAd()) {
			Intent it = new Intent(this,AdDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("AdBean", mAdBean);
			it.putExtras(bundle);
			startActivity(it);
		}
		
		// Moves saved data off the UI thread from the old root directory to the current one. The
		// old directory is deleted only when the paths differ and FileHelper.copy returns 0.
		ManagerInterface.threadPool.execute(new Runnable(){

			@Override
			public void run() {
				//拷贝数据
				if (!Constant.OLD_ROOT_DIRECTORY.equals(Constant.ROOT_DIRECTORY) 
						&& FileHelper.copy(Constant.OLD_ROOT_DIRECTORY, Constant.ROOT_DIRECTORY) == 0) {
					FileHelper.deleteDirectory(Constant.OLD_ROOT_DIRECTORY);
				}				
			}
			
		});
	}
	

	Button searchButton, arButton;
	ImageButton chideModeView;

	/**
	 * Adds three buttons to the title bar. The AR button is pinned right, the search button sits
	 * LEFT_OF it, and the child-mode button is pinned left. With scale 1.5, the square buttons are
	 * 90 px and the child-mode button is 273 px wide.
	 */
	private void intTitle(float scale){
        arButton = new Button(HomeActivity.this);
        arButton.setOnClickListener(this);
        arButton.setId(R.id.ar_button);
        LayoutParams ar_params = new LayoutParams((int)(60*scale), (int)(60*scale));
        ar_params.rightMargin = (int)(24 * scale);
        ar_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arButton.setLayoutParams(ar_params);
        arButton.setBackgroundResource(R.drawable.button_ar2x);
        titleUI.addView(arButton);
        searchButton = new Button(HomeActivity.this);
        searchButton.setOnClickListener(this);
        searchButton.setId(R.id.search_button);
        LayoutParams search_params = new LayoutParams((int)(60*scale), (int)(60*scale));
        search_params.rightMargin = (int)(24 * scale);
        
        search_params.addRule(RelativeLayout.LEFT_OF,R.id.ar_button);
        searchButton.setLayoutParams(search_params);
        searchButton.setBackgroundResource(R.drawable.button_search2x);
        titleUI.addView(searchButton);
        chideModeView = new ImageButton(HomeActivity.this);
        chideModeView.setScaleType(ImageView.ScaleType.FIT_XY);
        chideModeView.setOnClickListener(this);
        chideModeView.setId(R.id.chidmode_button);
        LayoutParams yids_params = new LayoutParams((int)(182*scale), (int)(60*scale));
        yids_params.leftMargin = (int)(24 * scale);
        yids_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        chideModeView.setLayoutParams(yids_params);
        chideModeView.setPadding((int)(14 * scale), 0, 0, 0);
        chideModeView.setBackgroundResource(R.drawable.button_childmode2x);
        titleUI.addView(chideModeView);
	}
	
	/**
	 * Only ACTION_UP matters here: the raw x picks the tab and the raw y must fall in the bottom
	 * band. With a 1920 px screen and a clickHeight of 190, y ≥ 1730 qualifies, and x = 700 on a
	 * 1080 px screen gives floor(700/360) = 1, the community tab. Every event is reported as
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isClickButtonBottom = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				float x = event.getRawX();
				float y = event.getRawY();
				int btnIndex = (int)Math.floor(x / clickWidth);
				if (y >= Manager.getScreenHeight(this) - clickHeight) {
					isClickButtonBottom = true;
				}
				if (isClickButtonBottom) {
					setCurrentMenuIndex(btnIndex);
				}
				break;
			}
			default:
				break;
		}
		return true;
	}
	
	/**
	 * A repeated or out-of-range index is ignored, so touches on the current tab, or an x that
	 * maps past the last slice, do nothing. Otherwise the old icon goes back to normal, the new
	 * one is highlighted, and the index is stored before onMenuSelected switches the fragment.
	 */
	public void setCurrentMenuIndex(int currentMenuIndex) {
		if (_currentMenuIndex == currentMenuIndex || currentMenuIndex < 0 || currentMenuIndex >= MENU_COUNT) {
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			imageViews[_currentMenuIndex].setBackground(getResources().getDrawable(MENU_ICONS_NORMAL[_currentMenuIndex]));
			imageViews[currentMenuIndex].setBackground(getResources().getDrawable(MENU_ICONS_HI[currentMenuIndex]));
		} else {
			imageViews[_currentMenuIndex].setBackgroundDrawable(getResources().getDrawable(MENU_ICONS_NORMAL[_currentMenuIndex]));
			imageViews[currentMenuIndex].setBackgroundDrawable(getResources().getDrawable(MENU_ICONS_HI[currentMenuIndex]));
		}
		_currentMenuIndex = currentMenuIndex;
		onMenuSelected(currentMenuIndex);
	}
	
	/**
	 * Retry from the loading overlay reloads whichever fragment is current at that moment.
	 */
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback(){
		@Override
		public void reload() {
			fragment.relaod();
		}
	};
	
	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before the window goes away.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		XbMessageBox.release();
		messageBox = null;
		Manager.getInstance().shutdown();
		MiguSdk.exitApp(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		//在第一次启动之前进行数据的检查，若不为null也不为空，则进行是否显示弹框的判断，若显示则启动弹框activity
		if(!endMoreLink && Constant.firstDialogBean!=null) {	//未启动过moreLink且存在广告弹框
			if(Constant.firstDialogBean.imageUrl!=null && !Constant.firstDialogBean.imageUrl.equals("")) {
				Constant.showDialog = Utils.canShow(this, Constant.firstDialogBean.frequency, "FirstDialog", "DialogTime");
				
				if(Constant.showDialog && Constant.firstShowDialog) {
					//判断是否在该次启动未显示过弹框，若未显示则启动弹框Activity，并置为已显示
					Intent i = new Intent(this,FirstDialogActivity.class);
					startActivity(i);
					//每次启动首页只显示一次弹框
					Constant.firstShowDialog = false;
				}
			}
		}
		
		// On each resume, the mine tab is rebuilt as a fresh instance so its content reloads.
		if(fragment instanceof MiguMineFragment) {
			fragment = new MiguMineFragment();
			changeFragment();
		}
		if(endMoreLink) {	//每次进入onResume中进行更改，保证进入onResume中的都是没有经过moreLink的，不会重启dialog
			Constant.showDialog = true;
			endMoreLink = false;
		}
		super.onResume();
		
		// A load that failed while the activity was away is retried on return.
		if (loadingUI.isFailed()) {
			loadingUICallback.reload();
		}
		// The ext string from the launch intent is handled once, on the first resume, and then
		// cleared.
		if (extInfo != null) {
			parseUri(extInfo);
			extInfo = null;
		}
	}

	private void parseUri(String uri) {
		if (uri.startsWith("xbmg://moreLink:")) {
			uri = uri.replaceFirst("xbmg://moreLink:", "");
			TitleMore.dealMoreLink(uri, this, "");
		} else {
			// Skips the scheme plus "://", 7 characters.
			int pos = "xbmg".length() + 3;
			int k = uri.indexOf('/', pos);
			if (k != -1) {
				String aid = uri.substring(pos, k);
				pos = k + 1;
				k = uri.indexOf('/', pos);
				if (k == -1) {
					return;
				}
				String s = uri.substring(pos, k);
				int type = 0;
				try {
					type = Integer.parseInt(s);
				} catch (NumberFormatException e) {
				}
				pos = k + 1;
				k = uri.indexOf('?', pos);
				if (k == -1) {
					return;
				}
				String id = uri.substring(pos, k);
				pos = k + 1;
				String data = uri.substring(pos);
				XbResource res = XbResourceType.getResourceBean(type, true);
				if (res != null) {
					res.setOrid(id);
					XbResourceType.startResourceActivity(this, res);
				}
			}
		}
	}
	
	/**
	 * One dialog is created lazily and then reused. It cannot be cancelled by a touch or by back,
	 * so it stays up until dismissProgressDialog. Later calls only update the message.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Resets the loading overlay before showing the new fragment, so a failed state from the
	 * previous tab does not carry over. commitAllowingStateLoss lets the commit run from onResume
	 * and from touch handlers without throwing after state has been saved.
	 */
	private void changeFragment() {
		loadingUI.resetState();
		FragmentManager fmManager = getSupportFragmentManager();
		FragmentTransaction ft = fmManager.beginTransaction();
		ft.replace(R.id.homecontentview, (Fragment)fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Any tab other than 0 hides the three title buttons, and case 0 shows them again. Tabs 1 and
	 * 2 also hide the whole title bar. Tabs 0 and 1 log an analytics event, tab 2 does not.
	 */
	public void onMenuSelected(int aid) {
		if (aid != 0) {
			arButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			chideModeView.setVisibility(View.GONE);
		}
		switch (aid) {
		case 0:
			MobclickAgent.onEvent(this, "clickHome");
			fragment = new MiguTodayFragment();
            arButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            chideModeView.setVisibility(View.VISIBLE);
			titleUI.setVisibility(View.VISIBLE);
			break;
		case 1:
			MobclickAgent.onEvent(this, "clickCircle");
			fragment = new MiguCommunityFragment();
			titleUI.setVisibility(View.GONE);
			break;
		case 2:
			fragment = new MiguMineFragment();
			titleUI.setVisibility(View.GONE);
			break;
		}
		changeFragment();
	}
	
	/**
	 * The equality check drops load reports from a fragment that is no longer current.
	 */
	public void onLoadStart(IHomeFragment aidFragment) {
		if (aidFragment.equals(fragment)) {
			loadingUI.startLoading(null);
		}
	}


	public void onLoadSucceed(IHomeFragment aidFragment) {
		if (aidFragment.equals(fragment)) {
			loadingUI.succeedLoading();
			// Once the first tab finishes loading, the two guide images are shown over main_layout
			// under the "FirstLogin" key.
			if(aidFragment instanceof MiguTodayFragment){
				int[] ids = new int[]{
						R.drawable.guid_one,
						R.drawable.guid_two,
				};
				GuidTools.setGuidImage(this, R.id.main_layout, ids,"FirstLogin");
			}
		}
	}

	public void onLoadFailed(IHomeFragment aidFragment, String msg) {
		if (aidFragment.equals(fragment)) {
			loadingUI.failedLoading(msg);
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves directly. It toggles the close overlay, which is told whether audio is
		// currently playing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			changeCloseLayoutVisibile();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void changeCloseLayoutVisibile() {
		if (closeUI.getVisibility() == View.VISIBLE) {
			closeUI.hide();
		} else {
			TingRetriever tr = TingRetriever.peekInstance();
			closeUI.show(tr != null && tr.state == MusicService.PlayState.Playing);
		}
	}
	
	@Override
	public String getTongjiPageName() {
		return null;
	}
	
	public IHomeFragment getFragment() {
		return fragment;
	}
	
	/**
	 * 是否显示广告
	 * @return boolean true 显示  false 不显示
	 * */
	private boolean showAd(){
		// Returns true when either ad popup should show. When an interval string is absent, the
		// matching Constant flag keeps its earlier value.
		boolean falg=false;
		if(mAdBean!=null){
				//广告领取的弹屏出现
				if(mAdBean.getGet_interval_time()!=null){
					int getFrequency=Integer.parseInt(mAdBean.getGet_interval_time());
					Constant.showadgetDialog = Utils.canShow(this, getFrequency, "FirstDialog", "AdgetDialogTime");
				}
				//活动定购的弹屏出现
				if(mAdBean.getOrder_interval_time()!=null){
					int orderFrequency=Integer.parseInt(mAdBean.getOrder_interval_time());
					Constant.showadorderDialog=Utils.canShow(this, orderFrequency, "FirstDialog", "AdorderDialogTime");
				}
				// A missing popup flag is treated as not "1". Either popup
				// shows only when its flag is "1" and its frequency check allows it.
				if(("1".equals(mAdBean.getGet_isPopUp()) && Constant.showadgetDialog)
						||("1".equals(mAdBean.getOrder_isPopUp()) && Constant.showadorderDialog)){
					falg=true;
				}
		}
		return falg;
	}
	
	@Override
	public void onClick(View v) {
		// The AR button also routes here, but no branch handles its id.
		int id = v.getId();
		if(id == R.id.chidmode_button){
			MobclickAgent.onEvent(this, "clickChildModle");
			Intent intent = new Intent(this, MiguLeyuanActivity.class);
			startActivity(intent);
	        overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
		}else if(id == R.id.search_button){
			MobclickAgent.onEvent(this, "clickSearch");
			SearchAct.startSearchAct(this, -1, null, false);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// After request 40001, if the community tab is current and the result carries a non-zero
		// topic id, the page's registered JS success callback gets the id as a quoted string. For
		// example, callback "done" and id 57 load javascript:done("57").
		if(requestCode==40001){
			// This local variable shadows the field of the same name, with the same value.
			IHomeFragment fragment = getFragment();
			if(fragment instanceof MiguCommunityFragment){
				Intent intent = data;
				if(data != null){
					int topicId = intent.getIntExtra("com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_TOPIC_ID", 0);
					if(topicId != 0){
						MiguCommunityFragment com = (MiguCommunityFragment)fragment;
						//若网页发送过话题接口不为空,调用js
						String webCallback = com.groupView.getJscallbackSuccess();
						if(webCallback != null && !webCallback.equals("")){
							Log.i("cjp", "webCallback = "+webCallback+"    topicId = "+topicId);
							com.groupView.loadUrl("javascript:"+webCallback+"(\""+String.valueOf(topicId)+"\")");
						}
					}
				}
			}
		}
	}
}
