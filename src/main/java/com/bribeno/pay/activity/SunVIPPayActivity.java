/*
 * Shows a membership purchase screen that is paid through the phone bill by SMS: a web page
 * describing the offer sits above a bottom bar holding the price and the pay button. onCreate sets
 * the layout, binds views, sizes them by a device scale factor, loads the offer page, subscribes
 * to RxBus events and registers the sent and delivered SMS receivers, which onDestroy unregisters.
 * Tapping pay checks the user's VIP flag and payment-service state, then requests an order, with
 * the result delivered on the main thread. An SMS is either sent directly once permission 105 is
 * granted, or handed to the messaging app, in which case smsPending makes onResume show a hint on
 * return.
 */
package com.bribeno.pay.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.migu.api.MiguVipService;
import com.bribeno.migu.sdk.MiguTracker;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;


import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.util.Date;

/**
 * 会员订购页面，通过短信话费支付开通会员。
 */
public class SunVIPPayActivity extends BaseNormalActivity implements
		View.OnClickListener {

	public static final String TAG = "SunVIPPayActivity";
	@Bind(R.id.main_title_back)
	ImageView mainTitleBack;
	@Bind(R.id.main_title_text)
	TextView mainTitleText;
	@Bind(R.id.main_title_share)
	ImageView mainTitleShare;
	@Bind(R.id.main_title_like)
	ImageView mainTitleLike;
	/**
	 * Looked up by id in onCreate rather than bound, and initViews dereferences it, so that lookup
	 * must run before initViews.
	 */
	RelativeLayout titleLayout;
	@Bind(R.id.pay_button)
	TextView payButton;
	@Bind(R.id.base_web_activity_webview)
	BaseWebView webView;
	@Bind(R.id.sun_vip_buy_layout_main)
	RelativeLayout sunVipBuyLayoutMain;
	/**
	 * Found by the same id as sunVipBuyLayoutMain, so it is the same view; it hosts the LoadingUI
	 * and is made visible by refreshUi.
	 */
	RelativeLayout buyLayout;
	/**
	 * Non-cancelable and created lazily by whichever of onCreate, fetchPayInfo or startPay runs
	 * first.
	 */
	ProgressDialog progressDialog;

	@Bind(R.id.pay_button_vprice)
	TextView payButtonVprice;
	@Bind(R.id.pay_button_view)
	View payButtonView;
	@Bind(R.id.pay_button_discount)
	TextView payButtonDiscount;
	@Bind(R.id.pay_button_rl)
	RelativeLayout payButtonRl;

	/**
	 * Created in registerSmsReceivers and passed to sendTextMessage, so the system broadcasts
	 * SENT_SMS_ACTION and DELIVERED_SMS_ACTION back to the two receivers.
	 */
	PendingIntent sentSmsIntent;
	PendingIntent deliveredSmsIntent;

	/**
	 * Multiplies design pixel sizes; with scale 1.5 the 124-unit title bar becomes 186 px.
	 */
	float scale;
	BroadcastReceiver sentSmsReceiver;
	BroadcastReceiver deliveredSmsReceiver;
	/**
	 * 是否需要在发短信之后弹出提示
	 */
	boolean smsPending = false;

	/**
	 * 需要发送的短信的正文和号码
	 * 
	 */
	String smsBody = "";
	String smsNumber = "";

	/**
	 * Time of the last accepted click; it starts at 0, so the first click always passes.
	 */
	private long lastClickTime;
	TextView userNoticeView;

	private static final long CLICK_INTERVAL_MS = 500;

	private LoadingUI loadingUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Computed before initViews runs, because every size in initViews is multiplied by it.
		scale = AppServices.getScale(SunVIPPayActivity.this);

		// The layout is set before ButterKnife.bind so the views it looks up already exist.
		setContentView(R.layout.sun_vip_buy_layout);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		titleLayout = (RelativeLayout) findViewById(R.id.vip_buy_title);
		buyLayout = (RelativeLayout) findViewById(R.id.sun_vip_buy_layout_main);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		// The loading overlay is attached to the buy layout, and PayLoadingListener receives its
		// callbacks.
		loadingUI = LoadingUI.create(this, buyLayout,
				AppServices.getLoadingStyle(SunVIPPayActivity.this),
				new PayLoadingListener(this));
		initViews();
		// Placing the overlay below the title bar keeps the back arrow usable while loading;
		// bringToFront lifts it above the web view and the pay bar.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		loadingUI.setLayoutParams(layoutParams);
		loadingUI.bringToFront();
		// The subscription is stored in a field not declared in this class, and events are
		// delivered on the main thread.
		subscription = RxBus.getInstance().toObservable(RxEven.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxEvenSubscriber(SunVIPPayActivity.this));

		registerSmsReceivers();
	}

	private void initViews() {
		// Title bar: full width, 124 scaled units high, pinned to the top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (124 * scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(params);
		ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) ((ImageView) findViewById(R.id.main_title_back))
				.getLayoutParams();
		imageParams.leftMargin = (int) (40 * scale);
		mainTitleShare.setVisibility(View.GONE);
		mainTitleLike.setVisibility(View.GONE);
		mainTitleText.setText("开通会员");
		mainTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
		// The bottom pay bar is 140 units high and pinned to the bottom; the pay button inside it
		// is 392 units wide on the right.
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (140 * scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButtonRl.setLayoutParams(params);
		payButtonVprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
		payButtonDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
		params = new RelativeLayout.LayoutParams((int) (392 * scale),
				ViewGroup.LayoutParams.MATCH_PARENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		payButton.setLayoutParams(params);

		payButtonVprice.setText("15元/月");
		// Uses the session's VIP page when it is non-null and non-empty, and otherwise the
		// built-in offer page.
		if (LoginSession.vipUrl != null && !"".equals(LoginSession.vipUrl)) {
			loadUrl(LoginSession.vipUrl);
		} else {
			loadUrl("https://api.vipstore.example/static/activity/vip-post.html");
		}

		// This notice label is created in code, so it has no resource id; onClick therefore
		// matches it by reference before the id switch.
		userNoticeView = new TextView(this);
		userNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		userNoticeView.setText("用户须知");
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.rightMargin = (int) (20 * scale);
		userNoticeView.setLayoutParams(params2);
		int padding = (int) (5 * scale);
		int padding2 = (int) (10 * scale);
		userNoticeView.setPadding(padding2, padding, padding2, padding);
		userNoticeView.setTextColor(0xFFFFFFFF);
		userNoticeView.setOnClickListener(this);
		titleLayout.addView(userNoticeView);
	}

	protected void loadUrl(String url) {
		// The "kx" JavaScript interface is added before the load so the page can reach
		// BaseJsFunction from its first script.
		webView.addJsInterface(new BaseJsFunction(SunVIPPayActivity.this,
				webView), "kx");
		webView.webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.webView.resume();
		}

		// Set only by openSmsApp, so the hint appears when the user returns from the messaging
		// app, and clearing it keeps it to one showing.
		if (smsPending) {

			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
			alertDialogBuilder
					.show(SunVIPPayActivity.this,
							"提示",
							"若您已发送指令，请直接关闭。开通结果，稍后会以短信形式通知您。",
							"取消", "关闭",
							new SmsHintDialogListener(this),
							2,
							AppServices.getScale(SunVIPPayActivity.this));
			smsPending = false;
		}
	}

	/**
	 * Clears the hint flag and restores the price label; runOnUiThread lets it be called from a
	 * non-UI thread.
	 */
	final void resetSmsPending() {
		smsPending = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payButtonVprice.setText("15元/月");
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.webView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is emptied and destroyed here, and each receiver is unregistered only if
		// registerSmsReceivers created it.
		if (webView != null) {
			webView.removeAllViews();
			webView.webView.destroyWebView();
		}
		if (sentSmsReceiver != null) {
			unregisterReceiver(sentSmsReceiver);
		}
		if (deliveredSmsReceiver != null) {
			unregisterReceiver(deliveredSmsReceiver);
		}
	}

	/**
	 * Back order: leave a fullscreen custom view first, then step back in web history, and only
	 * then close the page.
	 */
	public void handleBack() {
		if (webView.customView != null) {
			webView.hideCustomView();
		} else if (webView.webView.canGoBack()) {
			webView.webView.goBack();
		} else {

			finish();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes the back key so the default finish does not bypass the
		// web-history handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return false;
	}

	@Override
	@OnClick({ R.id.main_title_back, R.id.pay_button })
	public void onClick(final View view) {
		// Clicks at 1000 ms and 1400 ms: the second is dropped (400 ≤ 500) and leaves
		// lastClickTime at 1000, so a click at 1600 ms passes (600 > 500).
		long now = new Date().getTime();
		if (now - lastClickTime > CLICK_INTERVAL_MS) {
			lastClickTime = now;
		} else {
			return;
		}

		if (userNoticeView != null && view.equals(userNoticeView)) {
			Intent intent = new Intent(SunVIPPayActivity.this,
					WebActivity.class);
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL",
					"https://api.vipstore.example/static/activity/user-instructions/index.html");
			startActivity(intent);
			return;
		}
		switch (view.getId()) {
		// The title back arrow closes the page directly, unlike the hardware back key, which goes
		// through handleBack.
		case R.id.main_title_back:
			finish();
			break;
		case R.id.pay_button:
			MiguTracker.onPayClick();
			startPay();
			break;
		default:
			break;
		}

	}

	/**
	 * 调用接口，获取支付信息。
	 */
	final void fetchPayInfo() {
		// getPayInfo runs on the io scheduler, and its result reaches PayInfoSubscriber on the
		// main thread.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage("获取支付信息中...");
		progressDialog.show();

		ApiClient.getInstance().create(MiguVipService.class).getPayInfo()
				.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PayInfoSubscriber(this));
	}

	/** 阿里日志服务 支付 */
	private void logBuyResult(int code, String msg) {

		AliLogBean bean = new AliLogBean();
		bean.setType("Buy");
		bean.setSource(UserActionManager.getPageNameFromContext(SunVIPPayActivity.this));
		bean.setCurrent("BuyVip");
		bean.setCurrentId("sunpay");
		bean.setResultCode(String.valueOf(code));
		// A null message is logged as an empty string and the code as its decimal text, on a fixed
		// Buy/BuyVip record.
		bean.setResultMsg(msg == null ? "" : msg);
		UserActionManager.getInstance().addLog(bean);

	}


	private void startPay(){
		// Guards run in order: a VIP flag of 1 or a failed payment-service init shows a toast and
		// stops before any dialog or network call.
		if (AppServices.currentUser.getVipFlag() == 1) {
			ToastUtil.show(SunVIPPayActivity.this,
					"您已经是会员用户，请到期后再订购。");
			return;
		}
		if (!MobilePayUtil.initHasSuc) {
			ToastUtil.show(SunVIPPayActivity.this,
					"话费支付服务器正在维护，试试其它方式支付吧。");
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}

		progressDialog.setMessage("获取订单信息中...");
		progressDialog.show();

		// The dialog is shown before the order request; the request's result goes to
		// CreateOrderSubscriber on the main thread.
		ApiClient.getInstance().create(MiguVipService.class).createOrder()
				.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CreateOrderSubscriber(this));
	}

	/**
	 * 查询订单
	 */
	final void queryOrder() {
		// Same threading as the other calls: the request runs on the io scheduler and results
		// arrive on the main thread.
		ApiClient.getInstance().create(MiguVipService.class).queryOrders(0)
				.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OrderQuerySubscriber(this));
	}

	// 开始会员购买流程
	public static void start(Activity activity) {
		// A null argument is ignored; a caller with an Activity-typed reference gets this overload
		// rather than the Context one.
		if (activity != null) {
			openPayPage(activity);
		}
	}

	public static void start(Context context) {
		if (context != null) {
			openPayPage(context);
		}
	}

	@Override
	public String getPageName() {
		return "会员订购页面";
	}

	public void registerSmsReceivers() {

		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

		// Each filter also accepts the incoming-SMS broadcast, so both receivers see received
		// messages as well as their own result action.
		IntentFilter sentFilter = new IntentFilter(SENT_SMS_ACTION);
		sentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		IntentFilter deliveredFilter = new IntentFilter(DELIVERED_SMS_ACTION);
		deliveredFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		sentSmsReceiver = new SentSmsReceiver(this);
		registerReceiver(sentSmsReceiver, sentFilter);

		deliveredSmsReceiver = new DeliveredSmsReceiver(this);
		registerReceiver(deliveredSmsReceiver, deliveredFilter);

		// Both use request code 0, but their intents carry different actions, so the two
		// PendingIntents stay distinct.
		sentSmsIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT_SMS_ACTION), 0);
		deliveredSmsIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				DELIVERED_SMS_ACTION), 0);

	}

	public void sendSms(String number, String body) {
		// Relies on registerSmsReceivers having already run in onCreate; before that both result
		// intents are null.
		SmsManager manager = SmsManager.getDefault();
		manager.sendTextMessage(number, null, body, sentSmsIntent,
				deliveredSmsIntent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// PermissionGen dispatches to the @PermissionSuccess or @PermissionFail method whose
		// requestCode matches, here 105.
		PermissionGen.onRequestPermissionsResult(SunVIPPayActivity.this, requestCode, permissions, grantResults);
		Logger.log("dev", "requestCode = "
				+ requestCode
				+ "    permissions = "
				+ permissions
				+ "    grantResult = "
				+ grantResults
				);
	}

	@PermissionSuccess(requestCode = 105)
	public void sendSmsPermitted() {
		// On grant the message goes out directly with the stored number and body, and its result
		// arrives via the registered receivers.
		sendSms(smsNumber, smsBody);
	}

	@PermissionFail(requestCode = 105)
	public void openSmsApp() {
		Logger.log("dev", "nihao as osalm s ");
		// On denial the number goes into an smsto URI and the body into the sms_body extra, so the
		// user sends it from the messaging app.
		Uri smsToUri = Uri.parse("smsto://" + smsNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		smsPending = true;// 跳转到外部短信应用，返回时弹出提示
		startActivity(sendIntent);

	}


	/**
	 * Shows the title and buy areas on the UI thread, so it is safe to call from a background
	 * callback.
	 */
	public void refreshUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private static void openPayPage(Activity activity) {
		// Three outcomes: with nativePay false and a non-empty vipUrl, the web pay page opens with
		// sharing off; otherwise, a user for whom isMobilePhone is false gets a toast; everyone
		// else gets this activity.
		if (!LoginSession.nativePay && !"".equals(LoginSession.vipUrl)) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", LoginSession.vipUrl);
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_NEED_SHARE", false);
			intent.putExtra("isPayweb", true);
			activity.startActivity(intent);
		} else if (!AppServices.currentUser.isMobilePhone()) {
			ToastUtil.show(activity,
					"目前只支持移动话费支付，联通、电信用户不支持计费。");
			return;
		} else {
			activity.startActivity(new Intent(activity, SunVIPPayActivity.class));
		}
	}

	private static void openPayPage(Context context) {
		// Same three-way choice as the Activity overload, started from a plain Context.
		if (!LoginSession.nativePay && !"".equals(LoginSession.vipUrl)) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", LoginSession.vipUrl);
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_NEED_SHARE", false);
			intent.putExtra("isPayweb", true);
			context.startActivity(intent);
		} else if (!AppServices.currentUser.isMobilePhone()) {
			ToastUtil.show(context, "目前只支持移动话费支付，联通、电信用户不支持计费。");
			return;
		} else {
			context.startActivity(new Intent(context, SunVIPPayActivity.class));
		}
	}
}
