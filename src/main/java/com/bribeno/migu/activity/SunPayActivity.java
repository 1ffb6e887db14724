/*
 * Runs a payment screen: onCreate reads an optional PayBean and pay style from the intent extras
 * and hands them to a SunPayDetailUI, whose listener callbacks come back here. Submitting checks
 * the entered code for the SMS, password and picture-code styles and calls MiguTracker.pay with
 * this activity's handler. SunPayHandler then reacts to progress, success, failure, cancel, URL,
 * picture and unsubscribe messages. Successful and cancelled payments post numbered RxBus events
 * before finishing; unsubscribe results for other orders lead to an order query or cancel request,
 * chosen by the static resType.
 */
package com.bribeno.migu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.migu.api.MiguVipService;
import com.bribeno.migu.sdk.MiguTracker;
import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.ui.SunPayDetailUI;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SunPayActivity extends FullscreenBaseActivity implements SunPayDetailUI.SunPayDetailListener {

	public static final String INTENT_PAY_STYLE_KEY = "INTENT_PAY_STYLE";

	public static final String INTENT_PAY_BEAN_KEY = "INTENT_PAY_BEAN";

	/**
	 * 维护中
	 */
	public static final int STYLE_MAINTENANCE = -2;
	public static final int STYLE_UNSET = -1;
	public static final int STYLE_NONE = 0;

	public static final int STYLE_PASSWORD = 1;

	/**
	 * 图片验证码支付（图形验证码＋确认支付）
	 */
	public static final int STYLE_PIC_CODE = 2;

	public static final int STYLE_THIRD_PARTY = 3;


	/**
	 * STYLE_CONFIRM and STYLE_DEFAULT repeat the values of STYLE_PASSWORD and STYLE_PIC_CODE, so a
	 * payStyle of 1 or 2 matches both names.
	 */
	public static final int STYLE_CONFIRM = 1;
	public static final int STYLE_DEFAULT = 2;
	public static final int STYLE_SMS = 8;

	/**
	 * A static nested class that holds the activity only weakly, so queued messages do not keep a
	 * finished activity alive; once the activity is collected, every message just goes to the base
	 * handler.
	 */
	public static class SunPayHandler extends Handler {
		public static final int MSG_INIT = 1;

		public static final int MSG_REFRESH = 2;

		public static final int MSG_TICK = 4;

		/**
		 * 显示错误消息
		 */
		protected static final int MSG_NETWORK_ERROR = 8;

		public static final int MSG_OPEN_URL = 18;

		public static final int MSG_PIC = 19;

		public static final int MSG_UNSUBSCRIBE_OK = 20;//退订成功

		public static final int MSG_UNSUBSCRIBE_FAIL = 21;//退订失败
		public static final int MSG_USER_CANCEL = 22;//用户主动取消支付
		/**
		 * 支付成功
		 */
		public static final int MSG_PAY_OK = 23;//支付成功
		public static final int MSG_PAY_FAIL = 24;//支付失败
		public static final int MSG_SHOW_PROGRESS = 25;// 显示正在支付loading

		private WeakReference<SunPayActivity> activityRef;

		SunPayHandler(SunPayActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SunPayActivity activity = activityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
				// 显示支付中之前的loading 界面
				case MSG_SHOW_PROGRESS: {
					// The dialog is not cancelable, so it stays up until MSG_PAY_OK or
					// MSG_PAY_FAIL dismisses it.
					activity.progressDialog = new ProgressDialog(activity);
					activity.progressDialog.setCancelable(false);
					activity.progressDialog.setMessage("支付中，请稍后...");
					activity.progressDialog.show();
				}
				break;

				case MSG_USER_CANCEL: {
					// An operType of "1" marks an unsubscribe order, so cancelling it only shows a
					// toast; any other case, including a missing bean, also posts event 540024
					// before finishing.
					if (null != activity.payBean && null != activity.payBean.getOperType() && activity.payBean.getOperType().equals("1")) {
						ToastUtil.show(activity, "您取消了退订");
						activity.finish();
					} else {
						ToastUtil.show(activity, "您取消了支付");
						RxBus.getInstance().post(new RxEven(540024));
						activity.finish();
					}
				}
				break;
				case MSG_PAY_OK: {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					ToastUtil.show(activity, "支付成功");
					RxBus.getInstance().post(new RxEven(540025));
					activity.finish();
					break;
				}
				case MSG_PAY_FAIL: {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					// For arg1 of 2 or 4, the failure text comes from msg.obj with status code
					// "0"; otherwise both come from the message data, defaulting to empty strings.
					// The activity stays open after a failure.
					if (2 == msg.arg1 || 4 == msg.arg1) {
						String statusCode = "0";
						MiguTracker.trackPayFailure(activity, statusCode, (String) msg.obj);
					} else {
						MiguTracker.trackPayFailure(activity, msg.getData().getString("statusCode", ""),
								msg.getData().getString("message", ""));
					}

					break;
				}
				case MSG_OPEN_URL:
					// msg.obj must be non-null here, or toString would throw.
					String payUrl = msg.obj.toString();
					activity.openPayUrl(payUrl);
					break;
				case MSG_PIC:
					Bitmap bitmap = (Bitmap) msg.obj;
					activity.payDetailUI.setPic(bitmap);
					break;
				case MSG_NETWORK_ERROR:
					String message = (String) msg.obj;
					// A null or empty obj is replaced by a generic network message, so a toast is
					// shown either way.
					if (message == null || message.isEmpty()) {
						message = "网络异常，请检查下网络后重试...";
						ToastUtil.show(activity, message);
						break;
					} else {
						ToastUtil.show(activity, message);
					}
					break;
				case MSG_UNSUBSCRIBE_FAIL:
					if (null != activity.payBean && null != activity.payBean.getOperType() && activity.payBean.getOperType().equals("1")) {
						ToastUtil.show(activity, "退订失败。"+msg.getData().getString("message", ""));
						activity.finish();
					} else {
						// resType is static, so it holds the value from the most recently created
						// pay screen, starting at 288; 288 leads to an order query and any other
						// value to an order cancel, with arg1 passed on as the time.
						if (resType == 288) {
							activity.queryOrderStatus(msg.getData(), msg.arg1);
						} else {
							activity.cancelOrder(msg.getData(), msg.arg1);
						}
					}

					break;
				case MSG_UNSUBSCRIBE_OK:
					if (null != activity.payBean && null != activity.payBean.getOperType() && activity.payBean.getOperType().equals("1")) {
						ToastUtil.show(activity, "退订成功。");
						RxBus.getInstance().post(new RxEven(540029));
						activity.finish();
					} else {
						if (resType == 288) {
							activity.queryOrderStatus(msg.getData(), msg.arg1);
						} else {
							activity.cancelOrder(msg.getData(), msg.arg1);
						}
					}


					break;
			}

			super.handleMessage(msg);
		}
	}

	private SunPayDetailUI payDetailUI;
	private int payStyle = -1;
	private PayBean payBean;
	private static int resType = 288;
	private ProgressDialog progressDialog;
	/**
	 * The handler is created while the activity is constructed, so it binds to that thread's
	 * looper and its messages run there.
	 */
	SunPayHandler handler = new SunPayHandler(this);
	int count = 0;

	@Override
	public String getPageName() {
		return "支付界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		Intent intent = getIntent();
		// Both extras are optional: without a bean the UI gets no resource and resType keeps its
		// previous value; without a style, payStyle stays -1 (STYLE_UNSET).
		if (intent.hasExtra(INTENT_PAY_BEAN_KEY)) {
			payBean = (PayBean) bundle.getSerializable(INTENT_PAY_BEAN_KEY);
		}
		if (intent.hasExtra(INTENT_PAY_STYLE_KEY)) {
			payStyle = bundle.getInt(INTENT_PAY_STYLE_KEY, -1);
		}
		Log.d("dev", "paySyule  = " + payStyle);
		payDetailUI = new SunPayDetailUI(this, AppServices.getScreenInfo(this), this);
		payDetailUI.setPayStyle(payStyle);
		if (payBean != null) {
			resType = payBean.getResType();
			payDetailUI.setXbResource(payBean);
		}
		setContentView(payDetailUI);

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCloseClicked() {
		MobclickAgent.onEvent(this, "clickKidpakageClose");
		finish();
	}

	@Override
	public void onSmsClicked() {
		if (payStyle == STYLE_SMS) {
			Log.d("dev", "payStyle  = Sms");
			MiguTracker.trackSmsPayStart(this);
			payDetailUI.showSmsPanel();
		}
	}


	@Override
	public void onSubmitClicked() {
		if (payStyle == STYLE_MAINTENANCE) {
			ToastUtil.show(this, "服务器维护中，暂不支持该支付方式");
			finish();
		} else if (payStyle == STYLE_SMS || payStyle == STYLE_PASSWORD || payStyle == STYLE_PIC_CODE) {
			String input = payDetailUI.getInputCode();
			// An empty code is rejected for the SMS and picture-code styles but allowed for the
			// password style, whose input is never stored in payParams.
			if ((null != input && !"".equals(input)) || payStyle == STYLE_PASSWORD) {
				if (payStyle == STYLE_SMS) {
					MiguTracker.payParams.setSmsCode(input);
				} else if (payStyle == STYLE_PIC_CODE) {
					MiguTracker.payParams.setPicCode(input);
				}
				MiguTracker.pay(this, payDetailUI.getPayParams(), String.valueOf(payStyle), handler);
			} else {
				ToastUtil.show(this, "请输入验证码");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	public void queryOrderStatus(Bundle data, int time) {
		// 查询订单状态
		try {
			// The one-second wait blocks the calling thread, which for handler messages is the
			// handler's own thread.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		// The order fields are only added when a payBean is present.
		if (payBean != null) {
			params.put("orderId", payBean.getOrderId());
			params.put("orid", payBean.getOrid());
			params.put("resType", String.valueOf(payBean.getResType()));

		}

		// The reply goes to PayOrderCallback together with the time and data carried over from the
		// handler message.
		MiguVipService userService = ApiClient.getInstance().create(MiguVipService.class);
		userService.queryOrder(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PayOrderCallback(this, time,  data));
	}

	public void cancelOrder(Bundle data, int time) {
		// 取消订单
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int closeOrder[] = {-1, -1};
		Map<String, String> params = new HashMap<>();
		if (payBean != null) {
			params.put("orderId", payBean.getOrderId());
			params.put("orid", payBean.getOrid());
			params.put("resType", String.valueOf(payBean.getResType()));

		}

		MiguVipService userService = ApiClient.getInstance().create(MiguVipService.class);
		userService.cancelOrder(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PayCancelCallback(this, time,  data));
	}

	public void openPayUrl(String url) {
		// Null or empty URLs are ignored; otherwise PayUrlThread is started with this activity and
		// the URL, so opening it runs off the calling thread.
		if (url == null || url.equals("")) {
			return;
		}
		PayUrlThread openThread = new PayUrlThread(this, url);
		openThread.start();

	}

	@Override
	public void startPayment() {
		MiguTracker.startPay(this, handler);
	}

}
