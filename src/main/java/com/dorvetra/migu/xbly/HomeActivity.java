/*
 * Runs the app's main screen: a bottom bar of five tabs over a pager, with five fragments that are
 * hidden or shown in one content container. onCreate builds things in a fixed order: translucent
 * status bar, layout and view binding, tab decor (background, rotating balls, Lottie tab icons),
 * the tabs, then the pager link, and only then selects a starting tab. It then follows user-info
 * LiveData, an RxBus event stream and skin LiveData so tabs can be restyled. It also routes QR
 * scan results, may show a notification prompt and a guide overlay, and exits on a second back
 * press. Helper listener classes get this activity and share its package-private fields, such as
 * currentTab, pendingTab, lottieAnimations and tabAnimator.
 */
package com.dorvetra.migu.xbly;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zendarel.sdk.api.MiguSdk;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.socialize.UMShareAPI;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseHomeFragmentActivity;
import com.dorvetra.migu.xbly.base.auth.AuthDialog;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.HomeFragment;
import com.dorvetra.migu.xbly.home.ListenFragment;
import com.dorvetra.migu.xbly.home.MineFragment;
import com.dorvetra.migu.xbly.home.SeeFragment;
import com.dorvetra.migu.xbly.home.VipFragment;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.home.ui.NoScrollViewPager;
import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.migu.PayConstants;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.UserInfoApi;
import com.dorvetra.migu.xbly.module.user.api.UserApi;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.module.zxing.CaptureActivity;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.ResourceHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;
import skin.support.content.res.SkinCompatResources;

public class HomeActivity extends BaseHomeFragmentActivity {

	public static enum TabType {
		TJ, SEE, LISTEN, VIP, MINE;	
		/**
		 * Maps tab positions 0 to 4 to a type; any other index falls back to TJ, so fromIndex(7)
		 * and fromIndex(-1) both return TJ.
		 */
		public static TabType fromIndex(int index) {
			switch(index) {
				case 0:
					return TJ;
				case 1:
					return SEE;
				case 2:
					return LISTEN;
				case 3:
					return VIP;
				case 4:
					return MINE;
			}
			return TJ;
		}
	};
	/**
	 * Preference key whose boolean, read with a default of true, makes onCreate show the guide
	 * overlay.
	 */
	static final String GUIDE_KEY = "guide_need_show_4.1.2";
	public static final String LOVE_EYE = "love_eye";
	@BindView(R.id.animation_view) LottieAnimationView animationView;
	@BindView(R.id.big_ball) ImageView bigBall;
	@BindView(R.id.small_ball) ImageView smallBall;
	@BindView(R.id.pager) NoScrollViewPager pager;
	@BindView(R.id.tabs) QMUITabSegment tabs;

    TabAnimator tabAnimator;
    /**
     * Raw map from TabType to a placeholder View, filled in initTabViews.
     */
    HashMap tabViewMap;

	@BindView(R.id.animation_view_top) LottieAnimationView animationViewTop;
	@BindView(R.id.main_layout) FrameLayout mainLayout;
	/**home 五个首页 fragment */
	private ArrayList<Fragment> fragments;
	/**currentTabIndex,当前处于哪个栏目 */
	public static int currentTabIndex;
    boolean needsRefresh;

	/**currentFragment ,当前栏目的Fragment*/
	private Fragment currentFragment;
	private LiveData<UserInfo> userInfoLiveData;
	protected Subscription busSubscription;
	@Override
	protected int getMainContainerId() {
		return R.id.qmuidemo;
	}

	public static final String EXT_INFO_KEY = "HomeActivity.extInfo";
	@BindView(R.id.content) RelativeLayout content;
	/**
	 * -1 means a fresh start; a recreated activity holds the saved tab index here, which also
	 * stops intent extras from being handled a second time.
	 */
	private int savedTabIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		XbApplication.setmMainActivity(this);
		// The phone-bill SDK starts with the main activity (onDestroy exits it); web pages' pay calls find it ready.
		MiguPayManager.initSdk(null);
		// Usage logging runs while the home screen lives; onDestroy stops it.
		UserActionManager.getInstance().start();
		UserActionManager.getInstance().loadCachedLog();
    		QMUIStatusBarHelper.translucent(this);
    		if(savedInstanceState!=null){
    			this.savedTabIndex=savedInstanceState.getInt("currentIndex");
    			LogUtil.debug("hometest","---homeactivity----="+savedTabIndex);
    		}
    		// Rounds the icon size to whole pixels, e.g. 34.58px becomes (int)(35.08) = 35 rather
    		// than the truncated 34.
    		tabIconSize=(int)(getResources().getDimension(R.dimen.dp_26)+0.5f);
    		setContentView(R.layout.home_activity_layout);
    		ButterKnife.bind(this);
    		Intent from_where = getIntent();
    		if(from_where.hasExtra("needshow")&&savedTabIndex == -1){
    			boolean needshow = from_where.getBooleanExtra("needshow", false);
    		}
    		// The top Lottie view is taken out of the layout at once, so it is never drawn; the
    		// field still holds it.
    		mainLayout.removeView(animationViewTop);

			postDelayedStart();
			// Decor comes before setupTabs, so the Lottie drawables exist before any tab is
			// selected. The skin flag set next is delivered to the observer added further down
			// once the activity starts, when the tab views exist.
			initTabDecor();
			SkinConfig.getInstance().getSkinChanged().setValue(true);
			tabAnimator=new TabAnimator();
			userInfoLiveData = UserManager.getInstance().getUserLiveData();

        // The fragment list must be filled before any tab is selected, because switchFragment
        // indexes into it.
        initFragments(0);
        setupTabs();
			initTabViews();
			// A fresh start opens tab 1 (SEE), not tab 0; a recreation returns to the saved index.
			if(savedInstanceState==null){
				tabs.selectTab(1);
			}else{
				tabs.selectTab(savedTabIndex);
			}
			userInfoLiveData.observe(this, new UserInfoObserver(this));
			Intent intent=getIntent();
			// A value starting with "xbmg" or "http" is handed to MoreLinkHelper; other values, or
			// null, are ignored.
			if(intent.hasExtra(EXT_INFO_KEY)&&savedTabIndex == -1){//不是重新创建的，需要从外部intent来获取需要的参数
				String url=getIntent().getStringExtra(EXT_INFO_KEY);
				if(url!=null&&(url.startsWith("xbmg")||url.startsWith("http"))){
					MoreLinkHelper.getInstance().dealUrlRoute(this, url);//处理其他地方传来的xbmg的协议
				}
			}
			// Events arrive on the main thread; the subscription is kept so onDestroy can end it.
			busSubscription=RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread())
			.subscribe(new RxEventHandler(this));
		SkinConfig.getInstance().getSkinChanged().observe(this, skinChanged -> refreshTabIcons());
		// When a skin is loading, the selected tab's Lottie icon, the bar background and the balls
		// are rebuilt for it.
		SkinConfig.getInstance().getSkinLoading().observe(this, loading -> {
			if(loading) {
				updateSelectedLottie();
				updateTabBackground();
				updateBallAnimations();
			}
		});
		// Prompts only when notifications are off and more than seven days (7 × 86,400,000 ms =
		// 604,800,000 ms) have passed since the stored time.
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			long time = SharedPrefsUtils.getLong2(this, "last-notification-setTime");
			if (System.currentTimeMillis() - time > AlarmManager.INTERVAL_DAY * 7) {
				final OtherDialog dialog = new OtherDialog(this);
				dialog.show();
				dialog.setOnDismissListener(new NotificationDismissListener(this));
				dialog.setupDialog(1, "热门绘本、福利活动及时通知", "您还没有开启通知哦!", "开启", "", new NotificationEnableListener(this));
			}
		}
    		UserInfoApi.getInstance().fetchUserInfo();
		if(SharedPrefsUtils.getBoolean(XbApplication.getInstance(), GUIDE_KEY,true))
			showUserGuide();
    }

	@Override
    protected void onDestroy() {
		// Unsubscribing first means no bus event can reach the activity while it is being torn
		// down.
		if(busSubscription!=null&&!busSubscription.isUnsubscribed())
			busSubscription.unsubscribe();
	    // The SDK exit is called only when the shared flag says it was set up.
	    if (PayConstants.sdkInitialized) {
			MiguSdk.exitApp(this );
		}
		UserActionManager.getInstance().logExitApp(this);
		UserActionManager.getInstance().stop();
    	super.onDestroy();
    }

	/**
	 * PermissionGen calls this once request 104 (camera) is granted; the scan result comes back to
	 * onActivityResult under scanRequestCode.
	 */
	@PermissionSuccess(requestCode = 104)
	public void startCaptureActivity() {
		startActivityForResult(new Intent(this, CaptureActivity.class), scanRequestCode);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes results to PermissionGen, which calls the method annotated for the matching
		// request code and outcome.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@PermissionFail(requestCode = 104)
	public void onCameraPermissionDenied() {
		AuthDialog.showAuthDialog(this, getString(R.string.permission_get), "未获得相机权限，无法扫描二维码。");
	}
	private int scanRequestCode=100;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result_type 1 carries decoded text and 2 a decode failure. The checks run in order, so a
		// text containing both "toLogin" and "xbmg" goes to TV login. Handled branches return
		// early and skip the share SDK call below; unrecognised or failed scans fall through to
		// it.
		if (requestCode == scanRequestCode && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			if (bundle.getInt("result_type") == 1) {
				String text = bundle.getString("result_string");
				if (text.contains("toLogin")) {// 处理tv二维码
					if (!UserManager.getInstance().isLoggedIn()) {
						ToastUtil.showToast(HomeActivity.this, "app未登录，无法登录TV端");
						UserManager.openUserActivity(this);
					} else {
						handleLoginUrl(text);
					}
					return;
				} else if (text.contains("b.kidsapp.example")) {
					if (!UserManager.getInstance().isLoggedIn()) {
						ToastUtil.showToast(HomeActivity.this, "请登录后再兑换");
						UserManager.openUserActivity(this);
					} else {
						// Keeps the text after the last "/", e.g. ".../x/AB12" gives "AB12"; with
						// no "/" lastIndexOf is -1, so the whole text is kept.
						String code = text.substring(text.lastIndexOf("/") + 1);
						Intent intent = new Intent(this, WebActivity.class);
						intent.putExtra("WebActivity.INTENT_URL", AppConfig.h5Host + "app/vip-exchange/index.html?code=" + code);
						intent.putExtra("INTENT_NEED_SHARE", false);// 不需要分享
						startActivity(intent);
					}
					return;
				} else if (text.contains("xbmg")) {// 处理统一链接
					MoreLinkHelper.getInstance().dealUrlRoute(this, text);
					return;
				} else if (isKidsappWebUrl(text)) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("WebActivity.INTENT_URL", text);
					startActivity(intent);
					return;
				} else {
					ToastUtil.showToast(this, "无法识别该二维码。");
				}
			} else if (bundle.getInt("result_type") == 2) {
				ToastUtil.showToast(this, "解析二维码失败。");
			}
		}
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private boolean isKidsappWebUrl(String text) {
		Uri uri = Uri.parse(text.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("kidsapp.example") || host.endsWith(".kidsapp.example");
	}

	private void handleLoginUrl(String text) {
		// The token is taken as the text between the first and second "=". A text with no "="
		// is reported as unrecognised.
		String[] strs = text.split("=");
		if (strs.length < 2) {
			ToastUtil.showToast(this, "无法识别该二维码。");
			return;
		}
		// For "a=T1&b=c" the split gives ["a", "T1&b", "c"], so "T1&b" is sent. The request runs
		// on the io scheduler and its result reaches TvLoginCallback on the main thread.
		RxHttpUtils.getInstance().createApi(UserApi.class).tvLogin(strs[1]).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TvLoginCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the two-press exit each time the screen comes back.
		backPressCount=1;
		// Tab 4 is MINE; its user data is fetched again on every return while it is showing.
		if(currentTab == 4)
			UserInfoApi.getInstance().fetchUserInfo();
	}

	int backPressCount;
	@Override
	public void onBackPressed() {
		// The first press shows a hint and drops the count to 0; the next press finishes the
		// activity and ends the process. Only onResume sets the count back to 1.
		if(backPressCount==1) {
			ToastUtil.showToast(this, "再按一次离开童话岛");
			backPressCount--;
		}else {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/**
	 * Icons are resolved through the skin resources, so the active skin's drawables are used. Both
	 * are sized to a tabIconSize square, since drawables set with setCompoundDrawables draw within
	 * their own bounds.
	 */
	private QMUITabSegment.Tab createTabItem(int iconDefault, int iconSelected, int text) {
        Drawable iconDefaultDrawable = SkinCompatResources.getDrawable(this, iconDefault);
        Drawable iconSelectedDrawable = SkinCompatResources.getDrawable(this, iconSelected);
		QMUITabSegment.Tab tabItem = new QMUITabSegment.Tab(
				iconDefaultDrawable,
				iconSelectedDrawable,
				getString(text), false);
        setIconBounds(iconDefaultDrawable);
        setIconBounds(iconSelectedDrawable);
		return tabItem;
	}

    /**
     * Same resolution and sizing as createTabItem, applied to a tab that already exists when the
     * skin changes.
     */
    private void setTabIcons(QMUITabSegment.Tab tabItem, int iconDefault, int iconSelected) {
        Drawable iconDefaultDrawable = SkinCompatResources.getDrawable(this, iconDefault);
        Drawable iconSelectedDrawable = SkinCompatResources.getDrawable(this, iconSelected);
        tabItem.setNormalIcon(iconDefaultDrawable);    // 设置默认图片
        tabItem.setSelectedIcon(iconSelectedDrawable);    // 设置选中图片
        setIconBounds(iconDefaultDrawable);
        setIconBounds(iconSelectedDrawable);
    }

    private int tabIconSize;

    private void setIconBounds(Drawable icon) {
        icon.setBounds(0, 0, tabIconSize, tabIconSize);
    }

    // 还原 tab 图标的缩放
    void resetTabIconScale(int index) {
        // The index must be an existing tab position, or get throws.
        QMUITabSegment.TabItemView tabView = tabs.mContentLayout.getTabAdapter().getViews().get(index);
        tabView.getTextView().setScaleY(1.0f);
        tabView.getTextView().setScaleX(1.0f);
    }

    private void setupTabs() {
        int tabTextNormalColor = SkinCompatResources.getColor(this, R.color.tab_segment_tab_text_normal_clolr);
        int tabTextSelectedColor = SkinCompatResources.getColor(this, R.color.tab_segment_tab_text_selected_clolr);
        tabs.setDefaultNormalColor(tabTextNormalColor);
        tabs.setDefaultSelectedColor(tabTextSelectedColor);
        QMUITabSegment.Tab tabItem_tj = createTabItem(R.drawable.icon_tj_home, R.drawable.icon_tj_home_selected, R.string.tj);
        QMUITabSegment.Tab tabItem_see = createTabItem(R.drawable.icon_see_home, R.drawable.icon_see_home_selected, R.string.see);
        QMUITabSegment.Tab tabItem_listen = createTabItem(R.drawable.icon_listen_home, R.drawable.icon_listen_home_selected, R.string.listen);
        QMUITabSegment.Tab tabItem_vip = createTabItem(R.drawable.icon_vip_home, R.drawable.icon_vip_home_selected, R.string.vip);
        QMUITabSegment.Tab tabItem_mine = createTabItem(R.drawable.icon_mine_home, R.drawable.icon_mine_home_selected, R.string.mine);
		// Adding tabs in this order fixes positions 0 to 4 to match the fragment list, TabType and
		// the first five Lottie drawables.
		tabs.addTab(tabItem_tj).addTab(tabItem_see).addTab(tabItem_listen).addTab(tabItem_vip)
				.addTab(tabItem_mine);

		tabs.addOnTabSelectedListener(new TabChangeListener(this));
	}

	/**
	 * Built when the activity object is created; initTabViews attaches it to the pager.
	 */
	private PagerAdapter pagerAdapter = new HomePagerAdapter(this);

    private ValueAnimator.AnimatorUpdateListener bounceUpdateListener = new HomeTabAnimationListener(this);

	final void setTextDrawable(TextView textView, Drawable d) {
		textView.setCompoundDrawables(null, d, null, null);
	}

	List<LottieDrawable> lottieAnimations=new ArrayList<>();
	/**
	 * Scale keyframes that rise, overshoot and settle, starting and ending at 1.0 so the icon
	 * returns to its normal size.
	 */
	final float[] bounceScales = {1.0f, 1.3f, 0.9f, 1.15f, 0.95f, 1.0f};
    /**
     * -1 means no tab has been recorded yet; onResume tests this value against 4.
     */
    int currentTab = -1;
    int pendingTab = -1;

    /**
     * Holds one reusable 0→1 animator lasting 1000 ms. animateToTab stores the index and its tab
     * view, then starts the animator again. The update listener is built with this TabAnimator, so
     * selectedIndex and tabView can be reached from it.
     */
    class TabAnimator {
        private ValueAnimator animator;
        int selectedIndex;
        QMUITabSegment.TabItemView tabView;
        public TabAnimator() {
            createAnimator();
        }
        private void createAnimator() {
            ValueAnimator.ofFloat();
            animator=ValueAnimator.ofFloat(0,1);
            animator.setDuration(1000);
            animator.addUpdateListener(new TabIconScaleListener(this));
        }

        public void animateToTab(int index) {
            selectedIndex = index;
            tabView = tabs.mContentLayout.getTabAdapter().getViews().get(index);
            animator.setupStartValues();
            animator.start();
        }
    }

	/**
	 * Set by postDelayedStart after 3 s; from then on, attaching the window restarts the main
	 * animation, and detaching pauses it.
	 */
	boolean resumeAnimation =false;
	boolean firstSelection = true;
    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(resumeAnimation){
			animationView.playAnimation();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(animationView.isAnimating()){
			animationView.pauseAnimation();
		}
	}

	/**
	 * List order must match tab order; the index argument does not change what is built.
	 */
	public void initFragments(int index) {
		// 实例化选项卡对应的界面
		fragments = new ArrayList<>(5);
		fragments.add(new HomeFragment());
		fragments.add(new SeeFragment());
		fragments.add(new ListenFragment());
		fragments.add(new VipFragment());
		fragments.add(new MineFragment());
	}

	private void postDelayedStart() {
		// The Handler is created in onCreate, so it uses the main looper and the view is touched
		// on the UI thread 3000 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				resumeAnimation =true;
				animationView.playAnimation();
			}
		}, 3000);
	}

	/**
	 * Hides the previous fragment and shows the chosen one. On its first visit, a fragment is
	 * added under the tag "class name + index", e.g. "…SeeFragment1". The static index is set
	 * before the tag is built because the tag reads it. commit() runs the transaction later, not
	 * at once.
	 */
	final void switchFragment(int index){
		HomeActivity.currentTabIndex=index;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(currentFragment!=null)
				transaction.hide(currentFragment);
			currentFragment = fragments.get(index);
			if (!currentFragment.isAdded() &&
					getSupportFragmentManager().findFragmentByTag(currentFragment.getClass().getName()+currentTabIndex) == null) {
				transaction.add(R.id.content, currentFragment,
						currentFragment.getClass().getName()+currentTabIndex);

			} else {
				transaction.show(currentFragment);
			} 

			transaction.commit();
	}

	/**
	 * The pager gets the adapter, then the tab bar is linked to it. Passing false keeps the tabs
	 * made in setupTabs instead of building them from adapter titles, so this must run after
	 * setupTabs.
	 */
	private void initTabViews(){
		tabViewMap=new HashMap();

		// 占位视图
		tabViewMap.put(TabType.TJ, new View(this));
		tabViewMap.put(TabType.SEE, new View(this));
		tabViewMap.put(TabType.LISTEN, new View(this));
		tabViewMap.put(TabType.VIP, new View(this));
		tabViewMap.put(TabType.MINE, new View(this));

		pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the static tab index under the key that onCreate reads back.
		outState.putInt("currentIndex", HomeActivity.currentTabIndex);
		LogUtil.debug("hometest","onSaveInstanceState"+HomeActivity.currentTabIndex);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.debug("hometest","onRestoreInstanceState"+savedInstanceState.getInt("currentIndex"));
	}

	final void initTabDecor() {
		updateTabBackground();
		updateBallAnimations();
		buildLottieAnimations();
	}

    final void refreshTabIcons() {
        // Does nothing until five tab views exist, e.g. when a skin change arrives before
        // setupTabs has run.
        if(tabs.mContentLayout.getTabAdapter().getViews().size() >= 5){
            int tabTextNormalColor = SkinCompatResources.getColor(this, R.color.tab_segment_tab_text_normal_clolr);
            int tabTextSelectedColor = SkinCompatResources.getColor(this, R.color.tab_segment_tab_text_selected_clolr);
            tabs.setDefaultNormalColor(tabTextNormalColor);
            tabs.setDefaultSelectedColor(tabTextSelectedColor);
            setTabIcons(tabs.getTab(0), R.drawable.icon_tj_home, R.drawable.icon_tj_home_selected);
            setTabIcons(tabs.getTab(1), R.drawable.icon_see_home, R.drawable.icon_see_home_selected);
            setTabIcons(tabs.getTab(2), R.drawable.icon_listen_home, R.drawable.icon_listen_home_selected);
            setTabIcons(tabs.getTab(3), R.drawable.icon_vip_home, R.drawable.icon_vip_home_selected);
            setTabIcons(tabs.getTab(4), R.drawable.icon_mine_home, R.drawable.icon_mine_home_selected);
            tabs.notifyDataChanged();
        }
    }

    final void updateSelectedLottie() {
		// The selected index 0 to 4 picks the tab's drawable; index 5 is only reached by position,
		// never by the selected index. Nothing changes until the composition has loaded.
		LottieDrawable animation = lottieAnimations.get(tabs.getSelectedIndex());
		if (animation.getComposition() != null) {
			// With dp_26 at 26dp, the scale is 26·d / (52·d) = 0.5 at any density d, which halves
			// a 52dp composition to the icon size.
			animation.setScale(getResources().getDimension(R.dimen.dp_26) / (52.0f * QMUIDisplayHelper.getDensity(this)));
			animation.setFrame(0);
			animation.setBounds(0, 0, (int) (getResources().getDimension(R.dimen.dp_26) + 0.5f),
					(int) (getResources().getDimension(R.dimen.dp_26) + 0.5f));
			animation.playAnimation();
			TextView textView = tabs.mContentLayout.getTabAdapter().getViews().get(tabs.getSelectedIndex()).getTextView();
			setTextDrawable(textView, animation);
		}
	}

	private void updateTabBackground() {
		// Background and ball decor are chosen by the skin. ResourceHelper.isSkinLoaded() is true for
		// the default skin, which takes the app's own colour; another skin's colour is looked up.
		// Errors from the skin-resource lookup are swallowed, which leaves the previous background.
		if(ResourceHelper.isSkinLoaded())
			tabs.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_segment_bg_clolr));
		else
			try {
				tabs.setBackgroundColor(SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.tab_segment_bg_clolr)));
			} catch(Exception e){}
	}

	/**
	 * List order tj, see, listen, vip, mine, listen2 matches the index passed to each load, so 0
	 * to 4 follow the tabs and 5 is listen2. listen does not loop and carries the bounce listener;
	 * listen2 loads with no callback. The list is cleared first, so a rebuild replaces the
	 * drawables rather than adding more.
	 */
	private void buildLottieAnimations() {
		LottieDrawable tj = new LottieDrawable();
		ResourceHelper.loadLottie(tj, getString(R.string.lottie_tj), 0, lottieCallback);
		tj.loop(true);
		LottieDrawable see = new LottieDrawable();
		ResourceHelper.loadLottie(see, getString(R.string.lottie_see), 1, lottieCallback);
		see.loop(true);
		LottieDrawable listen = new LottieDrawable();
		ResourceHelper.loadLottie(listen, getString(R.string.lottie_listen), 2, lottieCallback);
		listen.addAnimatorUpdateListener(bounceUpdateListener);
		LottieDrawable listen2 = new LottieDrawable();
		ResourceHelper.loadLottie(listen2, getString(R.string.lottie_listen_2),5,
				null);
		listen2.loop(true);
		LottieDrawable vip = new LottieDrawable();
		ResourceHelper.loadLottie(vip, getString(R.string.lottie_vip),  3, lottieCallback);
		vip.loop(true);
		LottieDrawable mine = new LottieDrawable();
		ResourceHelper.loadLottie(mine, getString(R.string.lottie_mine), 4, lottieCallback);
		mine.loop(true);
		lottieAnimations.clear();
		lottieAnimations.add(tj);
		lottieAnimations.add(see);
		lottieAnimations.add(listen);
		lottieAnimations.add(vip);
		lottieAnimations.add(mine);
		lottieAnimations.add(listen2);
	}

	/**
	 * The balls show only under the default skin. They spin at a steady rate because the
	 * interpolator is linear; the big ball's run lasts 30 s and the small one's 15 s, so the small
	 * one turns twice as fast. Under any other skin, both are stopped and hidden.
	 */
	private void updateBallAnimations() {
		if(ResourceHelper.isSkinLoaded()) {
			bigBall.setVisibility(View.VISIBLE);
			smallBall.setVisibility(View.VISIBLE);
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
			rotation.setDuration(30 * 1000);
			rotation.setInterpolator(new LinearInterpolator());
			if (rotation != null) {
				bigBall.startAnimation(rotation);
			}
			Animation rotation1 = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
			rotation1.setDuration(15 * 1000);
			rotation1.setInterpolator(new LinearInterpolator());
			if (rotation != null) {
				smallBall.startAnimation(rotation1);
			}
		} else{
			bigBall.clearAnimation();
			bigBall.setVisibility(View.GONE);
			smallBall.clearAnimation();
			smallBall.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by loadLottie with the drawable and the list index it was loaded for.
	 */
	public interface LottieLoadListener {
   	void onLottieLoaded(LottieDrawable animation, int index);

	}

   /**
    * Set when the activity object is created, before onCreate, so buildLottieAnimations already
    * has it.
    */
   private LottieLoadListener lottieCallback=new HomeTabSelectListener(this);

	private WindowManager windowManager = null;
	private RelativeLayout guideOverlay = null;

	private void showUserGuide() {
		// FLAG_NOT_FOCUSABLE leaves key input, including back, with the activity while the overlay
		// is up.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		guideOverlay = new RelativeLayout(this);
		// The overlay is its own window over the activity; both references are kept so
		// dismissUserGuide can remove it.
		windowManager.addView(guideOverlay, params);
		guideOverlay.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.translucent_black_40));
		int guideWidth= (int) (getResources().getDimension(R.dimen.dp_325)+0.5f);
		int guideHeight= (int) (getResources().getDimension(R.dimen.dp_375)+0.5f);
		int guideMargin= (int) (getResources().getDimension(R.dimen.dp_15)+0.5f);
		ImageView guide = new ImageView(this);
		guide.setScaleType(ImageView.ScaleType.FIT_XY);
		guide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.user_guide));
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// From API 19 the translucent status bar lets content draw under it, so the image is
		// pushed down by the bar height plus the margin.
		if (Build.VERSION.SDK_INT >= 19) {
			relativeParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight((Context) this) + guideMargin;
		} else {
			relativeParams.topMargin = guideMargin;
		}
		relativeParams.rightMargin = guideMargin;
		guideOverlay.addView(guide, relativeParams);
		guide.setOnClickListener(new GuideDismissClickListener(this));
	}

	final void dismissUserGuide() {
		// A call made before the guide is shown, or after it is removed, returns at once; clearing
		// guideOverlay makes a repeat call do nothing.
		if(windowManager == null || guideOverlay == null) return;
		windowManager.removeViewImmediate(guideOverlay);
		guideOverlay = null;
	}
}
