/*
 * Shows the book name and price from an XbResource passed in the intent, lets the user pick
 * phone-bill or other payment, and starts an order when the pay button is tapped. Phone-bill
 * payment goes through dealSunPlan for login and number checks, then getPayData fetches trade info
 * on the shared thread pool and stores it in MobilePayUtil static fields. The handler then calls
 * getPayStrategy. Other payment posts an order from onClick on the pool, and a String reply is
 * passed to openMiguPay, which opens the ConfirmPay screen. Background work reaches the UI only
 * through uiHandler messages.
 */
package com.dorvetra.migu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.pay.ConfirmPay;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.bean.OrderItem;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.util.UtilInfo;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.DorveTraPayActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咪咕单本计费界面，用于显示移动支付和第三方计费的选择 ，生成订单
 *
 */
public class MiguPayActivity extends FullscreenBaseActivity implements View.OnClickListener {
	/**
	 * Text size of the pay button in design pixels; like the SIZE_ values it is multiplied by
	 * uiScale in onCreate, so with uiScale 1.5 the text is 54 px.
	 */
	private static final int BASE_OPTIONBTN_TEXTSIZE = 36;
	/**
	 * Packed colour ints passed straight to setTextColor or setBackgroundColor; COLOR_VIEW fills
	 * the screen behind the white panel and the spacer strip inside it.
	 */
	private static final int COLOR_BRIEF_TEXTCOLOR = -6972781;
	private static final int COLOR_NAME_TEXTCOLOR = -13421773;
	private static final int COLOR_PRICE_TEXTCOLOR = -678365;
	private static final int COLOR_VIEW = -1184788;
	
	/**
	 * Extra key under which the caller puts a Serializable XbResource; onCreate reads it, and a
	 * missing extra leaves resource null.
	 */
	public static final String INTENT_XBRESOURCE = "com.dorvetra.migu.activity.MiguPayActivity.INTENT_XBRESOURCE";
	/**
	 * Integer view tags that onClick reads back to tell apart the two pay-option rows and the pay
	 * button, so each value must stay distinct.
	 */
	private static final int PAY_BUTTON = 3;
	private static final int SELECT_MOBILE_TAG = 1;
	private static final int SELECT_THIRD_TAG = 2;
	//尺寸，按uiScale等比例缩放
	private static final int SIZE_BRIEF_TEXTSIZE = 24;
	/**
	 * Button size in design pixels; at uiScale 1.5 the 720 by 90 button becomes 1080 by 135 px.
	 */
	private static final int SIZE_BUTTON_HEIGHT = 90;
	private static final int SIZE_BUTTON_WIDTH = 720;
	private static final int SIZE_NAME_TEXTSIZE = 32;
	private static final int SIZE_PRICE_TEXTSIZE = 50;
	
	private AuthnHelper authnHelper;
	private Button buyButton;
	private ImageView choseMobilePay;
	
	private ImageView choseOtherPay;
	private Context context;
	/**
	 * Selected payment option; it starts true to match the selected icon drawn on the phone-bill
	 * row, and onClick keeps this flag and both icons in step.
	 */
	private boolean isMobilePay = true;
	private RelativeLayout mainLayout;
	private TextView nameView;
	private TextView priceView;
	private XbResource resource;
	private HomeTitleUI titleUI;
	/**
	 * Created with the activity on the main thread, so worker-thread results posted to it run on
	 * the UI thread; it holds the activity only weakly, so queued messages do not keep a finished
	 * screen alive.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	private static class UIHandler extends Handler {
		/**
		 * Message codes for this handler; WHAT_LOAD_START and WHAT_LOAD_NETERROR reach the switch
		 * but cause no UI change.
		 */
		protected static final int WHAT_LOAD_START = 0;
		protected static final int WHAT_GET_ORDER_INFO_SUC = 1;
		protected static final int WHAT_GET_ORDER_INFO_FAILED = 2;
		protected static final int WHAT_LOAD_NETERROR = 3;
		protected static final int WHAT_GET_ODDER_INFO_NET_ERROR = 4;
		protected static final int WHAT_MIGUPAY_INFO_OK = 11;
		protected static final int WHAT_MIGUPAY_INFO_NG = 12;

		protected static final int WHAT_NEED_LOGIN = 10;

		protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 20;
		protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 21;
		protected static final int MSG_WHAT_GET_SPECIAL_INFO_FAILE = 22;

		private WeakReference<MiguPayActivity> ref;

		UIHandler(MiguPayActivity activity) {
			ref = new WeakReference<MiguPayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MiguPayActivity act = ref.get();
			ResponseMessage obj = null;
			try {
				obj = (ResponseMessage) msg.obj;
			} catch (ClassCastException e1) {
			}

			// Once the activity has been collected, the message is passed to the base class
			// without touching any UI.
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			// Login results come back through this same handler, so they are offered to the SSO
			// helper first; a true return means it consumed the message.
			if (UserService.doMiguSSOHandler(msg, act.authnHelper, act))
				return;

			switch (msg.what) {
			case WHAT_GET_ORDER_INFO_SUC:
				// Runs after getPayData has stored contentId, orderNo and cpId; a fresh
				// 30-character random sequence is set before getPayStrategy is called with the
				// resource.
				MobilePayUtil.feeRequestSeq = Utils.getRandomString(30);
				MobilePayUtil.getPayStrategy(act, act.resource);
				break;
			case WHAT_GET_ODDER_INFO_NET_ERROR:
				MiguToast.showToast(act, "网络连接异常，请稍后再试...");
				break;
			case WHAT_MIGUPAY_INFO_OK:
				// msg.obj here is the String body of the order reply from onClick, handed on as
				// the payment request.
				act.openMiguPay((String) msg.obj);
				break;
			case WHAT_MIGUPAY_INFO_NG:
				Toast.makeText(act, "获取订单信息失败，请重试。", Toast.LENGTH_SHORT).show();
				break;
			case WHAT_GET_ORDER_INFO_FAILED:
				// obj is the server's msg text, or an empty string after a JSON parse error, in
				// which case nothing follows the prefix in the toast.
				MiguToast.showToast(act, "获取订单信息失败! " + msg.obj.toString());
				break;
			case WHAT_LOAD_NETERROR:

				break;
			case WHAT_LOAD_START:

				break;
			case WHAT_NEED_LOGIN:
				Toast.makeText(act, "登录之后才能购买，请先登录...", Toast.LENGTH_SHORT).show();
				// The helper is built lazily with the application context, and uiHandler is passed
				// so the login flow can report back to this handler.
				if (act.authnHelper == null)
					act.authnHelper = new AuthnHelper(act.context);
				UserService.getInstance().doMiguSSO(act.authnHelper, act.uiHandler);
				break;

			case MSG_WHAT_CAN_OPEN_DORVETRA:
				// 展示书籍
				String orid = (String) msg.obj;

				Intent intent = new Intent(act.context, OpenBookAct.class);
				intent.putExtra("com.dorvetra.park.BOOK_ID", orid);
				intent.putExtra("com.dorvetra.park.TO_STORE", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);

				break;
			case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
				Toast.makeText(act.context, "请登录或购买后再打开！", Toast.LENGTH_SHORT).show();
				break;
			case MSG_WHAT_GET_SPECIAL_INFO_FAILE:
				MiguToast.showToast(act.context, "星小宝走神了，请稍后试试~~~");
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context is used to build every view and most toasts on this screen.
		context = getApplicationContext();
		// Without the extra the screen is still built; resource stays null, setData shows a toast,
		// and getPayData sends nothing.
		resource = (XbResource) getIntent().getSerializableExtra(INTENT_XBRESOURCE);
		if (resource == null) {
			MiguToast.showToast(context, "星下宝开小差了，请稍后重试~~");
		}

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(COLOR_VIEW);
		setContentView(mainLayout);

		final float uiScale = Manager.getUiScale(this);

		titleUI = HomeTitleUI.setup(this, mainLayout, uiScale, new HomeTitleUI.Callback() {
			public void onSeachClick() {
			}

			public void onBackClick() {
				finishAct();

			}

			public void onOptionClick() {
			}

		}, true, false);
		// The id lets the panel below be placed with a BELOW rule against the title bar.
		titleUI.setId(R.id.hometitleui);
		titleUI.setTitle("选择支付方式");

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Fixed id so the pay button, added to mainLayout later, can sit BELOW this panel.
		ll.setId(888);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		ll.setLayoutParams(rlp);
		ll.setBackgroundColor(0xffffffff);
		mainLayout.addView(ll);

		// 书籍名字
		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_NAME_TEXTSIZE * uiScale);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (40 * uiScale);
		nameView.setLayoutParams(llp);
		ll.addView(nameView);

		// 价格
		priceView = new TextView(context);
		priceView.setSingleLine();
		priceView.setGravity(Gravity.CENTER_HORIZONTAL);
		priceView.setEllipsize(TextUtils.TruncateAt.END);
		priceView.setTextColor(COLOR_PRICE_TEXTCOLOR);
		priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_PRICE_TEXTSIZE * uiScale);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (8 * uiScale);
		llp.bottomMargin = (int) (50 * uiScale);
		priceView.setLayoutParams(llp);
		ll.addView(priceView);

		// 空白行
		View view = new View(context);
		view.setBackgroundColor(COLOR_VIEW);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (10.0f * uiScale));
		view.setLayoutParams(llp);
		ll.addView(view);

		// 支付方式
		TextView payStyle = new TextView(context);
		payStyle.setTextColor(COLOR_NAME_TEXTCOLOR);
		payStyle.setText("支付方式");
		payStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_NAME_TEXTSIZE * uiScale);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * uiScale));
		payStyle.setPadding((int) (22f * uiScale), (int) (8f * uiScale), 0, 0);
		payStyle.setLayoutParams(llp);
		ll.addView(payStyle);
		// 空白行
		view = new View(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setBackgroundColor(0xfff0efef);// 偏浅灰
		view.setLayoutParams(llp);
		ll.addView(view);

		// 移动话费支付
		RelativeLayout mainPay = new RelativeLayout(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (88f * uiScale));
		mainPay.setLayoutParams(llp);
		// The tag, not the view itself, tells onClick which row was tapped.
		mainPay.setTag(SELECT_MOBILE_TAG);
		mainPay.setOnClickListener(this);
		ll.addView(mainPay);

		choseMobilePay = new ImageView(context);
		choseMobilePay.setScaleType(ImageView.ScaleType.FIT_XY);
		// Ids are set so the icon and text can chain to the right of the selector through RIGHT_OF
		// rules.
		choseMobilePay.setId(R.id.migupay_mobile_select);
		choseMobilePay.setImageResource(R.drawable.pay_select);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams((int) (22f * uiScale), (int) (20f * uiScale));
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp1.leftMargin = (int) (24f * uiScale);
		choseMobilePay.setLayoutParams(rlp1);
		mainPay.addView(choseMobilePay);

		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(R.drawable.icon_mobile);
		img.setId(R.id.migupay_mobile_icon);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams((int) (54f * uiScale), (int) (52f * uiScale));
		rlp3.addRule(RelativeLayout.RIGHT_OF, choseMobilePay.getId());
		rlp3.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp3.leftMargin = (int) (22f * uiScale);
		img.setLayoutParams(rlp3);
		mainPay.addView(img);

		TextView title = new TextView(context);
		title.setTextColor(COLOR_NAME_TEXTCOLOR);
		title.setId(R.id.migupay_mobile_text);
		title.setText("移动话费支付");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_NAME_TEXTSIZE * uiScale);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.RIGHT_OF, img.getId());
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp2.leftMargin = (int) (18f * uiScale);
		title.setLayoutParams(rlp2);
		mainPay.addView(title);

		// 空白行
		view = new View(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setBackgroundColor(0xfff0efef);// 偏浅灰
		view.setLayoutParams(llp);
		ll.addView(view);

		// 第三方支付
		RelativeLayout otherPay = new RelativeLayout(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (88f * uiScale));
		otherPay.setLayoutParams(llp);
		otherPay.setTag(SELECT_THIRD_TAG);
		otherPay.setOnClickListener(this);
		ll.addView(otherPay);

		choseOtherPay = new ImageView(context);
		choseOtherPay.setScaleType(ImageView.ScaleType.FIT_XY);
		choseOtherPay.setId(R.id.migupay_third_select);
		// Starts unselected because isMobilePay defaults to true.
		choseOtherPay.setImageResource(R.drawable.pay_un_select);
		rlp = new RelativeLayout.LayoutParams((int) (22f * uiScale), (int) (20f * uiScale));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.leftMargin = (int) (24f * uiScale);
		choseOtherPay.setLayoutParams(rlp);
		otherPay.addView(choseOtherPay);

		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setId(R.id.migupay_third_icon);
		img.setImageResource(R.drawable.icon_third_pay);
		rlp3 = new RelativeLayout.LayoutParams((int) (54f * uiScale), (int) (52f * uiScale));
		rlp3.addRule(RelativeLayout.RIGHT_OF, choseOtherPay.getId());
		rlp3.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp3.leftMargin = (int) (22f * uiScale);
		img.setLayoutParams(rlp3);
		otherPay.addView(img);

		title = new TextView(context);
		title.setTextColor(COLOR_NAME_TEXTCOLOR);
		title.setId(R.id.migupay_third_text);
		title.setText("其它方式支付");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_NAME_TEXTSIZE * uiScale);
		rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.RIGHT_OF, img.getId());
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp2.leftMargin = (int) (18f * uiScale);
		title.setLayoutParams(rlp2);
		otherPay.addView(title);

		TextView thirdPay = new TextView(context);
		thirdPay.setTextColor(COLOR_BRIEF_TEXTCOLOR);
		thirdPay.setId(R.id.migupay_third_brief);
		thirdPay.setText("支付宝/微信/和包等");
		thirdPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_BRIEF_TEXTSIZE * uiScale);
		rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The short hint sits right of the row title, aligned to the row bottom and lifted by a
		// scaled margin.
		rlp2.addRule(RelativeLayout.RIGHT_OF, title.getId());
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp2.leftMargin = (int) (14f * uiScale);
		rlp2.bottomMargin = (int) (28f * uiScale);
		thirdPay.setLayoutParams(rlp2);
		otherPay.addView(thirdPay);

		// 空白行
		view = new View(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setBackgroundColor(0xfff0efef);// 偏浅灰
		view.setLayoutParams(llp);
		ll.addView(view);

		// 支付按钮
		buyButton = new Button(context);
		buyButton.setTag(PAY_BUTTON);
		buyButton.setPadding(0, 0, 0, 0);
		buyButton.setGravity(Gravity.CENTER);
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OPTIONBTN_TEXTSIZE * uiScale);
		buyButton.setTextColor(0xffffffff);
		buyButton.setText("支付");
		rlp = new RelativeLayout.LayoutParams((int) (SIZE_BUTTON_WIDTH * uiScale), (int) (SIZE_BUTTON_HEIGHT * uiScale));
		rlp.topMargin = (int) (58f * uiScale);
		rlp.addRule(RelativeLayout.BELOW, ll.getId());
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buyButton.setLayoutParams(rlp);
		buyButton.setOnClickListener(this);

		// setBackground exists only from API 16; older devices get the same gradient through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			buyButton.setBackground(ParkUIUtils.getGradientDrawable(0, 0xffffff, (int) (6f * uiScale), 0xff84cd69));
		else
			buyButton.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0xffffff, (int) (6f * uiScale), 0xff84cd69));
		mainLayout.addView(buyButton);

		// Must run after nameView and priceView exist, because it writes into them.
		setData();

		super.onCreate(savedInstanceState);
	}

	private void setData() {
		if (resource == null) {
			MiguToast.showToast(context, "星小宝开小差了，请稍后重试~~");
		} else {
			nameView.setText(resource.getName());
			// The stored price is divided by 100 before it is shown after the currency sign, so a
			// stored 300 becomes 3.
			priceView.setText("￥ " + (resource.getSprice() / 100));
		}
	}

	private void finishAct() {
		finish();
	}

	@Override
	public String getTongjiPageName() {
		return "单本计费支付方式选择界面";
	}

	@Override
	public void onClick(View v) {
		// Each view registered with this listener has an Integer tag, so the unboxing cast holds
		// for them.
		int type = (Integer) v.getTag();
		if (type == SELECT_MOBILE_TAG) {// 手机支付
			isMobilePay = true;
			choseMobilePay.setImageResource(R.drawable.pay_select);
			choseOtherPay.setImageResource(R.drawable.pay_un_select);
		} else if (type == SELECT_THIRD_TAG) {
			isMobilePay = false;
			choseMobilePay.setImageResource(R.drawable.pay_un_select);
			choseOtherPay.setImageResource(R.drawable.pay_select);

		} else if (type == PAY_BUTTON) {
			if (isMobilePay) {
				dealSunPlan();
			} else {
				// 其它方式支付：向服务器请求咪咕支付订单
				uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						// The order item carries price, resource id and type, and its toString
						// becomes the order payload.
						OrderItem orderItem = new OrderItem();
						orderItem.price = resource.getSprice();
						orderItem.resId = resource.getOrid();
						orderItem.resType = resource.getResType();
						try {
							// The name is URL-encoded as UTF-8; the catch keeps the raw name if
							// encoding fails.
							orderItem.name = URLEncoder.encode(resource.getName(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							orderItem.name = resource.getName();
						}
						// The encoded name is sent both as its own argument and inside the order
						// payload.
						ResponseMessage rm = ResourceService.miguPay(4, orderItem.name, resource.getSprice(), orderItem.toString());
						int analyzeResult = HttpClient.analyzeResponseResult(rm);
						// Only a non-null response that analyzeResponseResult scores as non-zero
						// is examined; anything else becomes WHAT_LOAD_NETERROR.
						if (rm != null && analyzeResult != 0) {
							int what;
							// A result of 0 counts as success only when the body is a String, the
							// form openMiguPay takes; a non-String body becomes a failure toast.
							if (rm.getResult() == 0) {
								UtilInfo info = UtilInfo.getInstance();
								info.setXbResource(resource);
								if (rm.getObj() instanceof String)
									what = UIHandler.WHAT_MIGUPAY_INFO_OK;
								else
									what = UIHandler.WHAT_MIGUPAY_INFO_NG;
							} else if (rm.getResult() == 2004) {// 需要登录
								// Result 2004 switches to the login prompt and SSO flow in the
								// handler.
								what = UIHandler.WHAT_NEED_LOGIN;
							} else {
								what = UIHandler.WHAT_MIGUPAY_INFO_NG;
							}
							// rm.getObj() travels as msg.obj, so for WHAT_MIGUPAY_INFO_OK it
							// becomes the payment request.
							uiHandler.obtainMessage(what, rm.getObj()).sendToTarget();
						} else {
							uiHandler.obtainMessage(UIHandler.WHAT_LOAD_NETERROR, rm).sendToTarget();
						}
					}
				});
			}
		}

	}

	/**
	 * Charging to the phone bill needs a login first. The bill number comes from
	 * UserService.payMsisdn, or from the account mdn when that is empty. A null number, "-", or a
	 * number that is not China Mobile sends the user to DorveTraPayActivity to enter one.
	 */
	public void dealSunPlan() {
		// When not logged in, only SSO is started and this call goes no further toward payment.
		if (!Manager.accountInfo.isLogin()) {
			// 自动sso登陆
			if (authnHelper == null) {
				authnHelper = new AuthnHelper(this);
			}
			UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
		} else {
			String payTel = UserService.payMsisdn;
			if (payTel == null || payTel.equals(""))
				payTel = Manager.accountInfo.mdn;
			if (payTel == null || "-".equals(payTel) || !XbUtils.isChinaMobileNO(payTel)) {
				// 非移动号码,去输入支付号码
				Intent intent = new Intent(this, DorveTraPayActivity.class);
				intent.putExtra("INTENT_PAY_STYLE", -2);
				startActivity(intent);
			} else
				getPayData();
		}

	}

	public void getPayData() {
		// A null resource skips the request, so no dialog appears and nothing is sent.
		if (resource != null) {

			final ProgressDialog progressDialog = new ProgressDialog(this);
			// Not cancelable, so the user cannot leave the wait while the trade-info request runs.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在获取订单信息...");
			progressDialog.show();
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Blocking network call run on the shared pool; results reach the UI only
					// through uiHandler messages.
					ResponseMessage rm = ResourceService.getTradeInfo(resource);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Only HTTP 200 is parsed; any other status becomes the network-error toast.
					if (rm.getStatusCode() == 200) {
						String responseMessage = (String) rm.getObj();
						try {
							JSONObject jsonObject = new JSONObject(responseMessage);
							// A missing code falls back to -1 and lands in the failure branch, as
							// any non-zero code does.
							int code = jsonObject.optInt("code", -1);// -1：解析错误
							if (code == 0) {
								JSONObject jsonObjectData = jsonObject.optJSONObject("data");
								if (jsonObjectData != null) {
									// These static fields hold the order details and are filled
									// before WHAT_GET_ORDER_INFO_SUC leads the handler to call
									// getPayStrategy.
									MobilePayUtil.contentId = jsonObjectData.optString("contentId");
									MobilePayUtil.orderNo = jsonObjectData.optString("tradeNo");
									MobilePayUtil.cpId = jsonObjectData.optString("cpId");// cp编码
								}
								uiHandler.obtainMessage(UIHandler.WHAT_GET_ORDER_INFO_SUC).sendToTarget();
							} else {
								String msg = jsonObject.optString("msg");
								uiHandler.obtainMessage(UIHandler.WHAT_GET_ORDER_INFO_FAILED, msg).sendToTarget();
							}
						} catch (JSONException e) {
							uiHandler.obtainMessage(UIHandler.WHAT_GET_ORDER_INFO_FAILED, "").sendToTarget();
						}
					} else {
						uiHandler.obtainMessage(UIHandler.WHAT_GET_ODDER_INFO_NET_ERROR).sendToTarget();
					}
				}
			});

		}

	}

	private void openMiguPay(String request) {
		// Builds the SDK's ConfirmPay with this activity, the fixed pay endpoint and the
		// server-issued request, then goToPay starts its payment flow.
		ConfirmPay pay = new ConfirmPay(this, "https://pay.migu.cn/migupay", request, false);
		pay.goToPay();
	}

}
