/*
 * Hosts the app's four-tab home screen: a scaled title bar whose buttons change per tab, a
 * radio-button tab bar, and one fragment per tab that is added once and then shown or hidden.
 * onCreate builds the title views and loading overlay first, then the fragments, then wires the
 * tabs, because selectTab and changeTab use all of them. Tab changes flow onCheckedChanged →
 * selectTab → changeTab, which updates currentTab; onSaveInstanceState stores it and onCreate
 * reads it back. Storage permission gates the update-dialog check. Scan results are routed by
 * their text in onActivityResult, and a static method reports upgrade progress to a server.
 */
package com.dorvetra.mine;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.sdk.api.MiguSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Identify;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.fragment.DynamicpageFragment;
import com.dorvetra.park.fragment.LoadableView;
import com.dorvetra.park.fragment.MiguTodayFragmentmine;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.activity.ResultCallback;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.statusbar.StatusBarHelper;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.Logger;
import com.dorvetra.util.PrefUtil;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.dialog.PermissionDialog;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.module.api.VipCodeService;
import com.bribeno.module.apkupdate.bean.CheckUpdateInfo;
import com.bribeno.module.apkupdate.dialog.ForceUpdateDialog;
import com.bribeno.module.apkupdate.dialog.UpdateDialog;
import com.bribeno.module.mine.fragment.MineFragment;
import com.bribeno.module.search.activity.SearchActivity;
import com.bribeno.module.user.bean.UserInfoBean;
import com.bribeno.module.vipexchange.VipexchageActivity;
import com.bribeno.module.zxing.CaptureActivity;
import com.bribeno.utils.CpuUtils;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.utils.ParamHolder;
import com.bribeno.utils.SignatureChecker;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity implements
        View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Title height in unscaled pixels, multiplied by scale when used as the content's top margin;
	 * for example, scale 1.5 gives (int)(124 * 1.5) = 186 px.
	 */
	private final static int TOP_MARGIN = 124;

	/**
	 * Request code for the QR scanner launched in onScanPermissionGranted; onActivityResult
	 * handles only results carrying this code.
	 */
	private int REQUEST_SCAN_CODE = 100;
	public static final String myDownloadKey = "mydownload";
	public static final String EXTRA_INFO_KEY = "HomeActivity.extInfo";

	public static final String moreLinkKey = "DoMoreLink";
	public static final String adBeanKey = "Adbean";
	
	public static final int VALUE_ONE=1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;

	/**
	 * Fragments in tab order: index 0 today page, 1 dynamic page with pageType "1", 2 dynamic page
	 * with pageType "8", 3 MineFragment. The indices match the radio mapping in onCheckedChanged.
	 */
	private ArrayList<Fragment> fragments;

	private Fragment currentFragment;
	/**
	 * Static so the static reportUpgradeStatus can read them; they are set from the update info
	 * before a dialog is shown.
	 */
	private static String upgradeVersionName;
	private static String upgradeVersionMini;

	private static String newAppUrl;

	private CheckUpdateInfo updateInfo;

	private UpdateDialog updateDialog;
	private ForceUpdateDialog forceUpdateDialog;

	private RelativeLayout titleLayout;

	private String pendingUrl = null;
	private boolean isReady;


	ImageView homeIcon;
	ImageView searchButton;
	TextView brandText;
	RadioGroup tabGroup;
	ImageView settingsButton;
	ImageView scanButton;
	float titleScale;
	RelativeLayout contentLayout;
	RelativeLayout mainLayout;
	float sideScale;
	float scale;
	/**
	 * Tab index restored from the saved bundle in onCreate; it stays 0 on a fresh start.
	 */
	int currentIndex;
	/**
	 * Alpha (0–255) for the title background on the "mine" tab; when it is exactly 255, changeTab
	 * shows the user's nickname as the title.
	 */
	public int titleAlpha;
	/**
	 * Index of the tab currently shown, set by changeTab and written to the saved state.
	 */
	public int currentTab = 0;
	private HomeTitleUI titleUi;
	private LoadingUI loadingUi;
	LoadableView homeFragment;


	LoadingUI.Callback loadingListener = new LoadingRetryListener(this);
	private ProgressDialog progressDialog = null;

	@SuppressWarnings({"UnusedAssignment"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The index must be restored before initFragments and initTabs run below, since both
		// depend on it.
		if(savedInstanceState!=null){
			currentIndex = savedInstanceState.getInt("currentIndex");
			Logger.debug("hometest", "---homeactivity----" + currentIndex);
		}
		if (getIntent().hasExtra(EXTRA_INFO_KEY)) {
			String extra = getIntent().getStringExtra(EXTRA_INFO_KEY);
			// Only values starting with "xbmg" or "http" are routed; any other extra is ignored.
			if (extra != null && (extra.startsWith("xbmg") || extra.startsWith("http"))) {
				MoreLinkHelper.getInstance().dealUrlRoute(this, extra);
			}
		}
		Resources resources = getResources();
		// Replaces the resources' configuration with default values, so later lookups use those
		// defaults instead of the device's current configuration.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		PushAgent.getInstance(this).onAppStart();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sideScale = AppServices.getTitleScale(this);
		scale = AppServices.getUiScale(this);
		titleScale = AppServices.getTitleScale(this);

		// Registers this activity as the app's main activity; onDestroy clears the reference
		// again.
		XbApplication.setMainActivity(this);
		setContentView(R.layout.mine_main);
		StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.migu_main));
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_mainlayout);
		titleLayout = (RelativeLayout) findViewById(R.id.contenttitle);
		titleUi = HomeTitleUI.create(HomeActivity.this, titleLayout, AppServices.getUiScale(HomeActivity.this), null, false, false);
		titleUi.setId(R.id.mine_title);
		// Title buttons must exist before initFragments, because selectTab changes their
		// visibility.
		initTitleViews(sideScale);
		// Created before initFragments because selectTab calls loadingUi.hideError.
		loadingUi = LoadingUI.create(HomeActivity.this, contentLayout, AppServices.getViewScale(HomeActivity.this), loadingListener);
		AudioPlayingAniUI.create(this.getApplicationContext(), mainLayout, AppServices.getViewScale(HomeActivity.this), 0, 0, 0, R.id.rl_radioGroup);
		loadingUi.hideError();
		if(savedInstanceState == null){
			initFragments(0);
		}else {
			initFragments(currentIndex);
		}
		initTabs(savedInstanceState);

		// Permissions are requested only when starting on tab 0, which covers every fresh start.
		// Granting storage (code 101) leads on to the update check.
		if(currentIndex == 0 ){
			PermissionGen.with(this).addRequestCode(101).permissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}).request();
				PermissionGen.with(this).addRequestCode(105)
						.permissions(new String[]{"android.permission.SEND_SMS"}).request();
		}
		LoginHelper.getInstance().init();

		// The SDK is initialised on every device except those CpuUtils reports as custom.
		if(!CpuUtils.isCustomDevice()){
			MiguSdk.initializeApp(this, new MiguInitListener(this));
		}


		// A failed signature check only shows a toast; startup continues either way.
		boolean check = SignatureChecker.isValid();
		if(check == false){
			ToastUtil.show(this,"您正在使用的客户端已被篡改，请在正规渠道重新下载安装。");
		}
		Log.i("apkcheck","check = " + check);
	}

	/**
	 * Reads update info from the launching intent. Force level 3 opens the non-dismissible dialog,
	 * level 2 the dismissible one, and any other value shows nothing. It is only called after
	 * storage permission is granted.
	 */
	private void checkUpdateFromIntent(){
		if (getIntent() != null) {
			if (getIntent().hasExtra("updateinfo")) {
					updateInfo = (CheckUpdateInfo) getIntent().getSerializableExtra("updateinfo");
					newAppUrl = updateInfo.getNewAppUrl();
					if (updateInfo != null) {
						upgradeVersionName = updateInfo.getNewAppVersionName();
						if (updateInfo.getIsForceUpdate() == 3) {
							showForceUpdateDialog();
						} else {
							if (updateInfo.getIsForceUpdate() == 2) {
								showUpdateDialog();
							}
						}
					}
			}
		}
	}

	/**
	 * On restore, the radio for currentIndex is checked before the listener is attached, so the
	 * check does not run selectTab a second time; initFragments has already shown that tab.
	 */
	public void initTabs(Bundle savedInstanceState){
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		RadioButton tabTj = (RadioButton) findViewById(R.id.tab_tj);
		RadioButton tabPc = (RadioButton) findViewById(R.id.tab_pc);
		RadioButton tabStory = (RadioButton) findViewById(R.id.tab_storyroom);
		RadioButton tabMine = (RadioButton) findViewById(R.id.tab_mine);
		styleTabButtons(new RadioButton[]{tabTj,tabPc,tabStory,tabMine});
		if(savedInstanceState!=null){
			switch (currentIndex){
				case 0:
					tabTj.setChecked(true);
					break;
				case 1:
					tabPc.setChecked(true);
					break;
				case 2:
					tabStory.setChecked(true);
					break;
				case 3:
					tabMine.setChecked(true);
					break;
			}
		}
		tabGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Applies scaled padding, text size and a square top icon to each tab. At scale 1.0 the icon
	 * is 70×70 px and the text is 30 px. Only the top drawable (index 1) is kept; any left, right
	 * or bottom drawables are dropped.
	 */
	private void styleTabButtons(RadioButton[] buttons) {
		for(RadioButton button : buttons){
			button.setCompoundDrawablePadding((int) (12.0F * scale));
			button.setPadding(0, (int) (18.0F * scale), 0, (int) (12.0F * scale));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX,30.0F * scale);
			Drawable[] drawables = button.getCompoundDrawables();
			drawables[1].setBounds(0, 0, (int) (70.0F * scale), (int) (70.0F * scale));
			button.setCompoundDrawables(null, drawables[1], null, null);
		}
	}

	/**
	 * Adjusts the title bar for the chosen tab, then calls changeTab to swap the fragment. Tabs
	 * 0–2 push the content below the title; tab 3 sets the margin to 0, so the content starts at
	 * the top edge behind the title. Positions outside 0–3 change no views but are still passed to
	 * changeTab.
	 */
	public void selectTab(int position){
		switch (position){
			case 0:
				// 首页
				titleUi.getBackground().mutate().setAlpha(255);
				((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).
						topMargin = (int) (TOP_MARGIN * scale);

				showSearchAndBrand();
				titleUi.setVisibility(View.VISIBLE);
				titleUi.setTitle("");
				loadingUi.hideError();
				break;
			case 1:
				titleUi.getBackground().mutate().setAlpha(255);

				((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).
						topMargin = (int) (TOP_MARGIN * scale);
				titleUi.setVisibility(View.VISIBLE);
				titleUi.setTitle("父母课堂");
				scanButton.setVisibility(View.GONE);
				settingsButton.setVisibility(View.GONE);
				hideSearchAndBrand();
				searchButton.setVisibility(View.VISIBLE);
				loadingUi.hideError();
				break;
			case 2:
				titleUi.getBackground().mutate().setAlpha(255);
				((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).
						topMargin = (int) (TOP_MARGIN * scale);
				titleUi.setVisibility(View.VISIBLE);
				hideSearchAndBrand();
				scanButton.setVisibility(View.GONE);
				settingsButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.VISIBLE);
				titleUi.setTitle("故事屋");
				loadingUi.hideError();
				break;
			case 3:
				// 我的
				((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin = 0;
				// The empty title here may be replaced by changeTab, which sets the nickname when
				// titleAlpha is 255.
				titleUi.setTitle("");
				titleUi.setVisibility(View.VISIBLE);
				scanButton.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.VISIBLE);
				hideSearchAndBrand();
				loadingUi.hideError();
				break;
			default:
				break;

		}
		changeTab(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly: it opens the exit confirmation and consumes
		// the event by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The current fragment must implement LoadableView, or the cast throws a ClassCastException.
	 */
	public LoadableView getCurrentFragment() {
		return (LoadableView) currentFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chidmode_button:

				break;
			case R.id.search_button:
				MobclickAgent.onEvent(this,"clickSearch");
				Intent intent = new Intent(this, SearchActivity.class);

				AliLogBean bean = new AliLogBean();
				bean.setType("Search");
				// Search analytics record the tab it was opened from; tab 3 sets no source, since
				// its search button is hidden.
				switch (currentTab){
					case 0:
						bean.setSource("IndexTab0");
						bean.setCurrent("IndexTab0");
						break;
					case VALUE_ONE:
						bean.setSource("IndexTab1");
						bean.setCurrent("IndexTab1");
						break;
					case VALUE_TWO:
						bean.setSource("IndexTab2");
						bean.setCurrent("IndexTab2");
						break;

				}

				UserActionManager.getInstance().addLog(bean);
				startActivity(intent);
			case R.id.ar_button:

				break;
			case R.id.settings_button:
				Intent settingsIntent = new Intent(this, MineSettingsActivity.class);
				startActivity(settingsIntent);
				break;
			case R.id.scan_button:

				// Camera permission under code 104; the scanner opens only in
				// onScanPermissionGranted.
				PermissionGen.with(this).addRequestCode(104).permissions(new String[]{"android.permission.CAMERA"}).request();
				break;

		}
	}

	/**
	 * The parameter scale is used only for the brand text. The buttons use the field this.scale.
	 */
	private void initTitleViews(float scale) {
		// Search and settings are both aligned right, and scan and brand are both aligned left.
		// selectTab and the show/hide helpers keep only one of each pair visible at a time.
		searchButton = new ImageView(this);
		searchButton.setOnClickListener(this);
		searchButton.setId(R.id.search_button);
		searchButton.setPadding(0, (int) (20.0F * this.scale), (int) (40.0F * this.scale), (int) (20.0F * this.scale));
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams((int) (111.0F * this.scale), (int) (111.0F * this.scale));
		searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchButton.setLayoutParams(searchParams);
		searchButton.setImageResource(R.drawable.button_search2x);
		titleUi.addView(searchButton);
		scanButton = new ImageView(this);
		scanButton.setOnClickListener(this);
		scanButton.setId(R.id.scan_button);
		scanButton.setPadding((int) (40.0F * this.scale), 0, (int) (40.0F * this.scale), 0);
		RelativeLayout.LayoutParams scanParams = new RelativeLayout.LayoutParams((int) (168.0F * this.scale), (int) (70.0F * this.scale));
		scanParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scanParams.addRule(RelativeLayout.CENTER_VERTICAL);
		scanButton.setLayoutParams(scanParams);
		scanButton.setImageResource(R.drawable.icon_scan_mine);
		// Scan and settings start hidden; only the "mine" tab (selectTab case 3) makes them
		// visible.
		scanButton.setVisibility(View.GONE);
		titleUi.addView(scanButton);
		settingsButton = new ImageView(this);
		settingsButton.setOnClickListener(this);
		settingsButton.setId(R.id.settings_button);
		settingsButton.setPadding((int) (40.0F * this.scale), 0, (int) (40.0F * this.scale), 0);
		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams((int) (150.0F * this.scale), (int) (70.0F * this.scale));
		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		settingsButton.setLayoutParams(settingsParams);
		settingsButton.setImageResource(R.drawable.icon_settings);
		settingsButton.setVisibility(View.GONE);
		titleUi.addView(settingsButton);

		this.brandText = new TextView(this);
		RelativeLayout.LayoutParams brandParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		brandParams.leftMargin = (int) (24.0F * scale);
		brandParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		brandParams.addRule(RelativeLayout.CENTER_VERTICAL);
		brandText.setLayoutParams(brandParams);
		Drawable brandIcon = new BitmapDrawable(getResources(), AppServices.decodeBitmap(getResources(), R.drawable.ic_children));
		brandIcon.setBounds(0, 0, (int) (60.0F * scale), (int) (60.0F * scale));
		brandText.setCompoundDrawables(brandIcon, null, null, null);
		brandText.setCompoundDrawablePadding((int) (12.0F * scale));
		brandText.setText("星宝乐园");
		brandText.getPaint().setFakeBoldText(true);
		brandText.setTextColor(-1);
		brandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34.0F * scale);
		brandText.setGravity(Gravity.CENTER);
		titleUi.addView(brandText);
	}

	private void hideSearchAndBrand(){
		brandText.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
	}
	/**
	 * Besides showing search and brand, this also hides scan and settings, so the "mine" tab's
	 * buttons never overlap them on tab 0.
	 */
	private void showSearchAndBrand(){
		brandText.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		scanButton.setVisibility(View.GONE);
		settingsButton.setVisibility(View.GONE);
	}


	@Override
	protected void onDestroy() {
		// Dismisses a showing progress dialog before the window goes away, so it is not left
		// attached to a destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		XbMessageBox.release();
		AppServices.getInstance().release();
		XbApplication.setMainActivity(null);
		MiguSdk.exitApp(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back while the error view is up starts a reload through the loading callback.
		if (loadingUi.isErrorShowing()) {
			loadingListener.reload();
		}
		// The pending URL is opened once and cleared, so a later resume does not open it again.
		if (pendingUrl != null) {
			openResourceUrl(pendingUrl);
			pendingUrl = null;
		}
		getCurrentPageName();

		MobclickAgent.onResume(this);
	}

	@SuppressWarnings("unused")
	private void openResourceUrl(String extra) {
		if (extra.startsWith("xbmg://moreLink:")) {
			MoreLinkHelper.getInstance().dealUrlRoute(this, extra);
		} else {
			String scheme = "xbmg";
			String clientType;
			String rid;
			String orid;
			// The offset skips the scheme plus "://": 4 + 3 = 7.
			int start = scheme.length() + 3;
			int end = extra.indexOf('/', start);
			if (end != -1) {
				clientType = extra.substring(start, end);
			} else {
				return;
			}
			start = end + 1;
			end = extra.indexOf('/', start);
			rid = extra.substring(start, end);
			int intRid;
			try {
				intRid = Integer.parseInt(rid);
			} catch (NumberFormatException e) {
				// A non-numeric rid falls back to 0, which is then passed on to getResourceBean.
				intRid = 0;
			}
			start = end + 1;
			end = extra.indexOf('?', start);
			orid = extra.substring(start, end);
			start = end + 1;

			// An activity starts only when the resource type knows this id; otherwise nothing
			// happens.
			XbResource resource = XbResourceType.getResourceBean(intRid, true);
			if (resource != null) {
				resource.setOrid(orid);
				XbResourceType.startResourceActivity(HomeActivity.this, resource);
			}
		}
	}

	@SuppressWarnings("unused")
	private void showIndeterminateProgress(String msg, boolean indeterminate) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Creates the dialog lazily and non-cancelable; later calls only replace the message, so
	 * repeated calls never stack dialogs.
	 */
	public void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	
	private void showExitDialog() {
		// The builder gets VALUE_ONE and the UI scale; ExitDialogListener handles the button the
		// user picks.
		new AlertDialogBuilder().show(HomeActivity.this, "提示", "真的要跟星宝说再见吗?",
				"取消", "确定", new ExitDialogListener(this),
				VALUE_ONE,
				scale);
	}

	public void startSettingsActivityAndRefresh() {
		startActivity(new Intent(this, MineSettingsActivity.class));
	}

	public void showCenter(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public String getCurrentPageName() {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		getCurrentPageName();


		MobclickAgent.onPause(this);
	}


	/**
	 * Marks every download task as state 4 in the database before finishing, so stored task states
	 * reflect the exit. The boolean parameter is not read.
	 */
	public void finishAndPauseTasks(boolean isForceFinishAsPossible) {

		AppServices service = AppServices.getInstance();
		UserActionManager.getInstance().logExitApp(this);
		DatabaseHelper databaseHelper = service.getDatabaseHelper();
		ArrayList<TaskItem> tasks = service.getDownloadManager().getTasks();
		if (tasks != null) {
			for (TaskItem task : tasks) {
				databaseHelper.onStateChanged(task.getTaskId(),
						task.getTaskType(), 4);
			}
		}
		finish();
		if (!(this instanceof HomeActivity)) {
			Activity home = XbApplication.getMainActivity();
			if (home != null) {
				home.finish();
			}
		}
	}

	public void stopMusicAndFinish(boolean isForceFinishAsPossible) {
		AppServices service = AppServices.getInstance();

		// Sends the STOP action to the music service through startService, then marks the
		// downloads and finishes, the same way finishAndPauseTasks does.
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
		intent.setClass(this, com.dorvetra.ting.play.MusicService.class);
		startService(intent);

		DatabaseHelper databaseHelper = service.getDatabaseHelper();
		ArrayList<TaskItem> tasks = service.getDownloadManager().getTasks();
		if (tasks != null) {
			for (TaskItem task : tasks) {
				databaseHelper.onStateChanged(task.getTaskId(),
						task.getTaskType(), 4);
			}
		}
		finish();
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to its tab index in the fragments list; ids not listed are ignored.
		switch (checkedId) {

			case R.id.tab_tj:
				selectTab(0);
				break;

			case R.id.tab_pc:
				selectTab(1);
				break;

			case R.id.tab_storyroom:
				selectTab(2);
				break;

			case R.id.tab_mine:
				selectTab(3);
				break;

		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the Calligraphy library so its font handling applies to the
		// views this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Builds all four fragments up front but adds none; selectTab(index) then adds only the
	 * requested one. The two dynamic pages differ only in the pageType put into the serialized
	 * ParamHolder argument.
	 */
	private void initFragments(int index){
		fragments = new ArrayList<Fragment>(4);

		Fragment todayFragment = new MiguTodayFragmentmine();
		Fragment tjpFragment = new DynamicpageFragment();
		Bundle arg = new Bundle();
		ParamHolder params = new ParamHolder();
		params.getMap().put("pageType", "1");
		arg.putSerializable("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", params);
		tjpFragment.setArguments(arg);

		Fragment tjFragment = new DynamicpageFragment();
		arg = new Bundle();
		params = new ParamHolder();
		params.getMap().put("pageType", "8");
		arg.putSerializable("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", params);
		tjFragment.setArguments(arg);

		fragments.add(todayFragment);
		fragments.add(tjpFragment);
		fragments.add(tjFragment);
		fragments.add(MineFragment.newInstance());
		selectTab(index);
	}

	/**
	 * Hides the previous fragment and shows the new one in a single transaction, adding it the
	 * first time. The tag is the class name plus the tab index: the two DynamicpageFragment
	 * instances get distinct tags ending in 1 and 2, so one is never mistaken for the other.
	 */
	private void changeTab(int index) {
		Logger.debug("hometest","--------changeTab-------"+index);
		currentTab = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(currentFragment != null){
			transaction.hide(currentFragment);
		}
		Fragment fragment = fragments.get(index);
		currentFragment = fragment;
		if(!fragment.isAdded()){
			// A fragment with the same tag already in the manager is shown instead of being added
			// again.
			if(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()+currentTab) == null){
				transaction.add(R.id.content,fragment,fragment.getClass().getName()+currentTab);
			}else{
				transaction.show(fragment);
			}
		}else{
			transaction.show(fragment);
		}
		transaction.commit();
		if(index == 0){
			((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin = (int) (TOP_MARGIN * this.scale);
		}
		if(index == 3){
			// The static isDataLoaded flag keeps MineFragment from reloading its data on each
			// visit.
			if(!MineFragment.isDataLoaded){
				((MineFragment)fragment).loadData();
			}
		}
		if(index != VALUE_THREE){
			titleUi.getBackground().mutate().setAlpha(255);
		}
		else{
			// On the "mine" tab the title fades with titleAlpha. At full opacity it shows the
			// nickname: an empty value or the text "null" becomes a placeholder, and a logged-out
			// user gets the logged-out label instead, since that check runs last.
			titleUi.getBackground().mutate().setAlpha(this.titleAlpha);
			if(this.titleAlpha == 255){
				UserInfoBean user = AppServices.userInfo;
				String nickName = user.getNickName();
				if ("".equals(nickName) || "null".equals(nickName)) {
					nickName = "未设置昵称";
				}
				if (!user.isLogin()) {
					nickName = "未登录";
				}
				titleUi.setTitle(nickName);
			}else{
				titleUi.setTitle("");
			}

		}
	}

	/**
	 * Dismissible update dialog; it relies on updateInfo set by checkUpdateFromIntent, and it
	 * stores the download URL in the static field used by reportUpgradeStatus.
	 */
	public void showUpdateDialog() {
		updateDialog = new UpdateDialog(HomeActivity.this);
		newAppUrl = updateInfo.getNewAppUrl();
		updateDialog.setAppSize(updateInfo.getNewAppSize())
				.setDownloadUrl(updateInfo.getNewAppUrl())
				.setTitle("星宝乐园有更新啦")
				.setContent(updateInfo.getNewAppUpdateDesc())
				.setFileName(updateInfo.getAppName())
				.setCurrentVersionName(PhoneUtils.getVersionName())
				.setDismissible(true)
				.setNotificationIcon(R.drawable.icon_migu)
				.setNotificationTitle("星宝乐园").show();

	}

	/**
	 * Same fields as the normal dialog plus the new version name, without setDismissible or
	 * notification settings.
	 */
	public void showForceUpdateDialog() {
		forceUpdateDialog = new ForceUpdateDialog(HomeActivity.this);
		newAppUrl = updateInfo.getNewAppUrl();
		forceUpdateDialog.setAppSize(updateInfo.getNewAppSize())
				.setDownloadUrl(updateInfo.getNewAppUrl())
				.setTitle("星宝乐园有更新啦")
				.setNewVersionName(updateInfo.getNewAppVersionName())
				.setContent(updateInfo.getNewAppUpdateDesc())
				.setFileName(updateInfo.getAppName())
				.setCurrentVersionName(PhoneUtils.getVersionName())
				.show();
	}

	/**
	 * Posts an upgrade status report. Status 1 starts a new report: it creates a 32-character
	 * order id (a UUID without dashes) and saves a snapshot of device and version data to
	 * preferences. Any other status reuses the saved order id, or makes a fresh one if none is
	 * stored. It returns the parsed response only for HTTP 200 with a successful SAX parse;
	 * otherwise it returns null.
	 */
	public static ResponseMessage reportUpgradeStatus(Context context, int status,
												long costTime, String remark) {
		String value;
		HttpClient client = AppServices.getApiClient();
		Identify identify = AppServices.getIdentify();

		int code = 0;

		String orderId;
		if (status == 1) {
			orderId = UUID.randomUUID().toString().replaceAll("-", "");
			PrefUtil.putString(context, "orderId", orderId);
			PrefUtil.putString(context, "upgradeVersionMini", upgradeVersionMini);
			PrefUtil.putString(context, "upgradeVersionCode", upgradeVersionName);
			PrefUtil.putString(context, "oldVersionCode", ""+identify.getVersionInfo().getVersionCode());
			PrefUtil.putString(context, "oldVersionMini", ""+identify.getVersionInfo().getVersionMini());
			PrefUtil.putString(context, "ver", ""+identify.getVersionInfo().getVersion());
			PrefUtil.putString(context, "suberId", String.valueOf(identify.getSuberId()));
			PrefUtil.putString(context, "channelCode", String.valueOf(identify.getVersionInfo().getChannelCode()));
			PrefUtil.putString(context, "imei", identify.getDeviceIdAlt());
			PrefUtil.putString(context, "imsi", AppServices.imsi);
			PrefUtil.putString(context, "os", identify.getOsVersion());
			PrefUtil.putString(context, "url", "" + newAppUrl);
			PrefUtil.putString(context, "remark", "" + remark);
			PrefUtil.putString(context, "isSend", "" + 1);
			PrefUtil.putString(context, "startTime", "" + System.currentTimeMillis());

		} else {
			PrefUtil.putString(context, "remark", remark);
			value = PrefUtil.getString(context, "orderId");
			if(value.equals("")){

				orderId = UUID.randomUUID().toString().replaceAll("-", "");
			}else{

				orderId = value;
			}
		}
		// If the post throws, code stays 0, so the 200 check below fails and the method returns
		// null.
		try {
			code = client.methodPost(
					AppConfig.UPGRADE_REPORT_URL,
					new NameValuePair[]{

							new NameValuePair("suberId", AppServices.userInfo.getSuberId()),
							new NameValuePair("channelCode", String.valueOf(identify.getVersionInfo().getChannelCode())),
							new NameValuePair("ver", identify.getVersionInfo().getVersion()),
							new NameValuePair("imei", identify.getDeviceIdAlt()),
							new NameValuePair("imsi", AppServices.imsi),
							new NameValuePair("os", identify.getOsVersion()),
							new NameValuePair("startTime", ""+System.currentTimeMillis()),
							new NameValuePair("oldVersionCode", ""+identify.getVersionInfo().getVersionCode()),
							new NameValuePair("oldVersionMini", ""+identify.getVersionInfo().getVersionMini()),
							new NameValuePair("upgradeVersionCode", upgradeVersionName),
							new NameValuePair("upgradeVersionMini", upgradeVersionMini),
							new NameValuePair("status", "" + status),
							new NameValuePair("costTime", "" + costTime),
							new NameValuePair("url", newAppUrl),
							new NameValuePair("orderId", orderId),
							new NameValuePair("remark", remark)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResponseMessage result = new ResponseMessage(code);

		if (code == 200) {
			int apiCode = client.toSAXHandler(new ResultCallback(result));
			if (apiCode == HttpClient.SAX_OK) {
				return result;
			}
		}
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores currentTab, which is the tab actually shown, under the key onCreate reads back
		// into currentIndex.
		outState.putInt("currentIndex", currentTab);
		Logger.debug("hometest","onSaveInstanceState"+currentTab);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
		Logger.debug("hometest","onRestoreInstanceState"+savedInstanceState.getInt("currentIndex"));
	}

	@PermissionFail(requestCode = 101)
	public void onStoragePermissionDenied() {
		// With storage denied, a message is shown only if the intent carries an update at level 2
		// or 3, since those updates need storage.
		if (getIntent() != null) {
			if (getIntent().hasExtra("updateinfo")) {
					updateInfo = (CheckUpdateInfo) getIntent().getSerializableExtra("updateinfo");
					if (updateInfo != null) {
						if (updateInfo.getIsForceUpdate() == 3
								|| updateInfo.getIsForceUpdate() == 2) {
							PermissionDialog.show(HomeActivity.this, "版本更新", "未获得手机存储权限，无法升级最新版本。");
						}
					}
			}
		}
	}

	@PermissionSuccess(requestCode = 101)
	public void onStoragePermissionGranted() {

		// Storage paths are set up before checkUpdateFromIntent, so an update dialog only appears
		// once storage is available.
		AppConfig.initPaths();
		AppServices.getInstance().initStorage();

		checkUpdateFromIntent();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the results to PermissionGen, which calls the method annotated with the matching
		// request code and outcome.
		PermissionGen.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
	}

	@PermissionSuccess(requestCode = 103)
	public void onCameraPermissionGranted(){
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 123);

	}

	@PermissionFail(requestCode = 103)
	public void onCameraPermissionDenied(){
		PermissionDialog.show(this, getString(R.string.permission_get), "未获得相机权限，无法拍照、上传头像。");
	}

	@PermissionSuccess(requestCode = 104)
	public void onScanPermissionGranted(){
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, REQUEST_SCAN_CODE);

	}



	@PermissionFail(requestCode = 104)
	public void onScanPermissionDenied(){
		PermissionDialog.show(this, getString(R.string.permission_get), "未获得相机权限，无法扫描二维码。");
	}

	@PermissionSuccess(requestCode = 105)
	public void onSmsPermissionGranted() {

	}

	@PermissionFail(requestCode = 105)
	public void onSmsPermissionDenied() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result_type 1 means decoded text and 2 means decoding failed. Text is tested in order: a
		// TV login marker, the VIP-code host substring, the "xbmg" scheme, then a web host check;
		// the first match wins.
		if (requestCode == REQUEST_SCAN_CODE) {
			if(data == null) return;
			Bundle bundle = data.getExtras();
			if (bundle == null) return;
			if (bundle.getInt("result_type") ==1 ) {
				String result = bundle.getString("result_string");
				if (result.contains("toLogin")){
					//登录tv终端
					if (!AppServices.userInfo.isLogin()){
						ToastUtil.show(HomeActivity.this, "app未登录，无法登录TV端");
						LoginHelper.getInstance().toLogin(this);
					}else
						loginTvDevice(result);
				}else if (result.contains("b.storyland.example")){
					//vip兑换码
					if (!AppServices.userInfo.isLogin()){
						ToastUtil.show(HomeActivity.this, "请登录后再兑换");
						LoginHelper.getInstance().toLogin(this);
					}else {
						// The VIP code is the text after the last '/'; for example, ".../abc123"
						// gives "abc123".
						String vipCode = result.substring(result.lastIndexOf("/") + 1);

						Intent intent = new Intent(this, VipexchageActivity.class);
						intent.putExtra("vipCode", vipCode);
						startActivity(intent);
					}
				}else if(result.contains("xbmg")){
					MoreLinkHelper.getInstance().dealUrlRoute(this, result);
				}else if(isStorylandUrl(result)){
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", result);
					startActivity(intent);
				}else {
					ToastUtil.show(HomeActivity.this, "无法识别该二维码。");
				}
			} else if (bundle.getInt("result_type") == 2) {
				ToastUtil.show(HomeActivity.this, "解析二维码失败。");
			}
		}
	}

	/**
	 * Compares the lowercased host, using Locale.ROOT so results do not depend on the device
	 * locale. It accepts the exact domain or a subdomain of it; a host that only ends with the
	 * name, without the preceding dot, does not match. Strings with no parsable host return false.
	 */
	private static boolean isStorylandUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("storyland.example") || host.endsWith(".storyland.example");
	}

	private void loginTvDevice(String result) {
		// The token is the text between the first and second '='. For example, "x?toLogin=ABC"
		// gives "ABC"; text with no '=' shows the unrecognised-code toast.
		String[] split = result.split("=");
		if (split.length < 2) {
			ToastUtil.show(HomeActivity.this, "无法识别该二维码。");
			return;
		}
		// The request runs on the io scheduler and TvLoginSubscriber receives the result on the
		// main thread.
		ApiClient.getInstance().create(VipCodeService.class).tvLogin(split[1])
		.subscribeOn(Schedulers.io())
		.unsubscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new TvLoginSubscriber(this));
	}
}
