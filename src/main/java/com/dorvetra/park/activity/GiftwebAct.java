/*
 * Hosts an XbWebView page and acts as its listener, turning page events into native screens:
 * opening books, app-store links, member and goods purchases through Alipay, and image or video
 * picks handed back to page scripts. Script calls arrive on WebJsObject, which either stores state
 * here and posts messages to the web view's own handler, or queues work on ActionHandler so it
 * runs on the main thread. Every purchase goes through PayUtils.PayByAlipay with an AlipayHandler.
 * Its callbacks show a progress dialog and then a message box, or switch to a login prompt when
 * the trade needs a login. The content view swaps between the web view, that login prompt and a
 * shipping-order form, and contentViewType tracks which one is showing so the back key can restore
 * the web view. Results from pickers and the web file chooser return through onActivityResult and
 * go to the page's upload callbacks or to a JavaScript callback function.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.alipay.AlipayHandler;
import com.dorvetra.alipay.PayUtils;
import com.dorvetra.alipay.Product;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.R;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbBuyViewInfo;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.ui.XbMessageInfo;
import com.dorvetra.ui.XbWebView;
import com.dorvetra.util.ExternalLinkUtils;
import com.dorvetra.util.MediaUtility;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网页展示
 */
public class GiftwebAct extends BaseActivity implements XbWebView.XbWebViewListener {

	/**
	 * Intent extra key for the animation value passed to finish(int) when the page closes;
	 * onCreate reads it, and it stays 0 when the extra is absent.
	 */
	public static final String WEB_INTENT_TAG_FINISHANI = "finishAni";

	/**
	 * Action ids that onAction switches on; the buy views built in WebJsObject store these same
	 * values as their button ids.
	 */
	public static final int WEB_ACTION_OPTION_CONFIRM = 0;
	public static final int WEB_ACTION_READ_BOOK = 1;
	public static final int WEB_ACTION_BUY_BOOK = 2;
	public static final int WEB_ACTION_BUY_GOODS = 5;
	public static final int WEB_ACTION_BUY_GOODS_VIP = 6;
	public static final int WEB_ACTION_BUY_MEMBER_MONTH = 7;
	public static final int WEB_ACTION_RENEWAL_MEMBER_MONTH = 8;
	public static final int WEB_ACTION_BUY_MEMBER_YEAR = 9;
	public static final int WEB_ACTION_RENEWAL_MEMBER_YEAR = 10;

	/**
	 * Request codes for the pickers started by ActionHandler; onActivityResult uses them to tell
	 * an album image from a picked video.
	 */
	public static final int REQUEST_CODE_ALBUM = 2001;
	public static final int REQUEST_CODE_CAMERA = 2002;

	private int titleColor;
	private String title;
	private XbWebView webView;
	/**
	 * Pending page link, stored by onDorvetraUrl as an action letter plus an id and consumed by
	 * the confirm case in onAction, which clears the id after use.
	 */
	private char currentDorvetraAction = 'b';
	private String currentDorvetraId = null;
	/**
	 * Set only for book links, from the local shelf lookup.
	 */
	private boolean currentDorvetraExist = false;
	private int finishAni = 0;
	private XbLayout loginLayout;
	private XbLayout orderLayout;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText mdnEdit;
	private EditText postcodeEdit;
	/**
	 * Built by the page's buyGoods call; the order form's submit reads its subject, prices and id,
	 * so buyGoods must have run before a goods purchase.
	 */
	private Product product;
	/**
	 * Member id and the yearly and monthly prices in cents, all set by the page's buyMember call;
	 * memberId stays 0 until then, and onAction ignores member purchases while it is not positive.
	 */
	private int memberId;
	private int memberMPrice;
	private int memberYPrice;
	private static final String PHOTO_TYPE_FILTER = "image/*"; // 选择图片
	private static final String VEDIO_TYPE_FILTER = "video/*"; // 选择视频
	/**
	 * Target length in pixels of the shorter side when an album image is scaled down before it is
	 * sent to the page.
	 */
	private static final int SIZE_LIMIT = 600; // px

	/**
	 * Records which view fills the activity; when it is anything other than normal, the back key
	 * restores the web view instead of navigating the page.
	 */
	private int CONTENT_VIEW_NORMAL = 0;
	private int CONTENT_VIEW_LOGIN = 1;
	private int CONTENT_VIEW_ORDER = 2;
	private int contentViewType = CONTENT_VIEW_NORMAL;
	/**
	 * Holds only a weak reference to the activity, so messages still queued after the activity is
	 * gone are dropped.
	 */
	private ActionHandler actionHandler = new ActionHandler(this);

	@Override
	protected void onResume() {
		// The message box is rebuilt on every resume, before anything else uses it.
		webView.msgBox = XbMessageBox.build(webView, this);
		super.onResume();
		if (webView != null && webView.webView != null) {
			webView.webView.onResume();
			// A page whose address contains the gift-list path is reloaded on each resume with the
			// current state from MineActivity.mAdBean; the activity closes when that bean is null.
			if (webView.webView.getUrl() != null
					&& webView.webView.getUrl().contains("webnews/mypkgs")) {
				if (MineActivity.mAdBean != null) {
					if (!MineActivity.mAdBean.getState()
							.equals("1")) {
						webView.webView
								.loadUrl(Constant.MYGIFT
										+ "?state="
										+ MineActivity.mAdBean
												.getState());
					} else {
						// For state "1", only the text before the first space of the end time goes
						// into the timeout parameter; an end time of "A B" gives timeout=A.
						String[] date = MineActivity.mAdBean
								.getEnd_time().split(" ");
						String time = "";
						if (date[0] != null) {
							time = date[0];
						}
						webView.webView.loadUrl(Constant.MYGIFT
								+ "?state=1&timeout=" + time);
					}
				} else {
					finish();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null && webView.webView != null) {
			webView.webView.onPause();
		}
	}

	@Override
	public String getTongjiPageName() {
		return "网页";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The title colour falls back to the fixed default when the extra is absent; the option
		// title and option url are read only when optionTitle is present.
		titleColor = intent.getIntExtra("titleColor", -6630550);
		this.title = intent.getStringExtra("title");
		String webLoad = intent.getStringExtra("url");
		String optionTitle = null;
		String optionUrl = null;
		if (intent.hasExtra("optionTitle")) {
			optionTitle = intent.getStringExtra("optionTitle");
			optionUrl = intent.getStringExtra("optionUrl");
		}
		ExternalLinkUtils linkUtils = null;
		if (intent.hasExtra("linkUtils")) {
			linkUtils = (ExternalLinkUtils) intent
					.getSerializableExtra("linkUtils");
		}
		if (intent.hasExtra(WEB_INTENT_TAG_FINISHANI)) {
			this.finishAni = intent.getIntExtra(WEB_INTENT_TAG_FINISHANI, 0);
		}

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		webView = new XbWebView(this, this, titleColor, this.title, webLoad,
				optionTitle, optionUrl, linkUtils, this, null);
		// The script bridge is attached only when the caller sets jsEnabled, so pages opened
		// without it cannot reach WebJsObject.
		if (intent.getBooleanExtra("jsEnabled", false))
			webView.setJsObject(new WebJsObject(this, webView));

		// Browsing history defaults to on and use of the page title to off when these extras are
		// absent.
		webView.useHistory = intent.getBooleanExtra("useHistory", true);
		webView.usePageTitle = intent.getBooleanExtra("usePageTitle", false);
		Log.i("cjp", "webLoad = " + webLoad);
		// Loading starts before the view is attached; this same web view stays the normal content
		// view for the activity's whole life.
		webView.loadUrl();

		setContentView(webView);
	}

	@Override
	public void onBack() {
		// Closing from the web view's own back path uses the animation taken from the intent.
		finish(finishAni);
	}

	@Override
	public void onAction(int action) {
		switch (action) {
		case WEB_ACTION_READ_BOOK:

			break;
		// Opens the pending book only when the stored action is 'b'; the id is cleared for every
		// action letter, so a second confirm does nothing until a new link arrives.
		case WEB_ACTION_OPTION_CONFIRM: {
			if (currentDorvetraId != null) {
				if (currentDorvetraAction == 'b') {
					Intent dorvetra = new Intent(this, OpenBookAct.class);
					dorvetra.putExtra("com.dorvetra.park.BOOK_ID", currentDorvetraId);
					dorvetra.putExtra("com.dorvetra.park.TO_STORE", true);
					this.startActivity(dorvetra, 3);
				}
				currentDorvetraId = null;
			}
		}
			break;
		case WEB_ACTION_BUY_BOOK: // 购买书籍

			break;
		// These cases run only after the page's buyMember call has stored a positive member id;
		// the two flags passed to buyMember select renewal and year.
		case WEB_ACTION_BUY_MEMBER_MONTH: // 购买会员(月)
			if (memberId > 0) {
				buyMember(false, false);
			}
			break;
		case WEB_ACTION_RENEWAL_MEMBER_MONTH: // 会员续费(月)
			if (memberId > 0) {
				buyMember(true, false);
			}
			break;
		case WEB_ACTION_BUY_MEMBER_YEAR: // 购买会员(年)
			if (memberId > 0) {
				buyMember(false, true);
			}
			break;
		case WEB_ACTION_RENEWAL_MEMBER_YEAR: // 会员续费(年)
			if (memberId > 0) {
				buyMember(true, true);
			}
			break;
		case WEB_ACTION_BUY_GOODS: // 购买商品
			ShowOrderLayout(false);
			break;
		// Non-members get a new instance of this activity showing the member page for the first
		// entry of Constant.MEMBERIDS, with the script bridge on, instead of the order form.
		case WEB_ACTION_BUY_GOODS_VIP: // 购买商品(尊享价)
			if (Manager.getIdentify().isSuchMember(Constant.MEMBERIDS)) {
				ShowOrderLayout(true);
			} else {
				Intent memberInfoIntent = new Intent(this, GiftwebAct.class);
				memberInfoIntent.putExtra("title", "会员");
				memberInfoIntent.putExtra("url", Constant.SERVER_URL_PREFIX
						+ "member/" + Constant.MEMBERIDS[0] + ".html");
				memberInfoIntent.putExtra("titleColor", titleColor);
				memberInfoIntent.putExtra("jsEnabled", true);
				this.startActivity(memberInfoIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hands the url to any app that handles ACTION_VIEW; when no app is installed for it, the
	 * exception is caught and nothing else happens.
	 */
	@Override
	public void openOutUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app handles this scheme
		}
	}

	@Override
	public void onDorvetraUrl(char action, String dorvetra) {
		// Both values are stored before the switch so that a later confirm in onAction knows what
		// to open.
		currentDorvetraAction = action;
		currentDorvetraId = dorvetra;
		switch (action) {
		case 'b':
			// For a book, the label sent to the web view as message 4 depends on whether the book
			// is already on the local shelf.
			currentDorvetraExist = Manager.getInstance().getDatabaseHelper()
					.isShelfBookExists(currentDorvetraId);
			if (currentDorvetraExist) {
				webView.mHandler.obtainMessage(4,
						"立即阅读").sendToTarget();
			} else {
				webView.mHandler.obtainMessage(4,
						"到星宝书店购买").sendToTarget();
			}
			break;
		case 'a': {
			Intent localIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(new StringBuilder("market://details?id=")
							.append(dorvetra).toString()));
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有安装有效的应用商店哦~",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	@Override
	public void onMessageBox(int btnId) {
		// Only positive button ids become the activity result; the activity finishes in every
		// case.
		if (btnId > 0) {
			setResult(btnId);
		}
		finish();
	}

	/**
	 * Created on first use and then reused; it cannot be cancelled, so it stays up until
	 * onEndOutTrade dismisses it.
	 */
	ProgressDialog progressDialog;

	private void showProgressDialog(String message, int msgRes) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		// A non-null message takes precedence over the string resource.
		progressDialog.setMessage(message == null ? getString(msgRes)
				: message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Maps the two flags to subject and body texts and pays the stored yearly or monthly price
	 * converted from cents to yuan, e.g. memberYPrice 12800 gives 128.0; a year uses out-trade
	 * type 1 and a month type 3.
	 */
	private void buyMember(final boolean isRenewal, final boolean isYear) {
		String subject = null;
		String body = null;
		if (isRenewal)
			subject = "会员续费";
		else
			subject = "会员购买";
		if (isYear)
			body = "星宝世界会员资格(年)";
		else
			body = "星宝世界会员资格(月)";
		PayUtils.PayByAlipay(this, Manager.getIdentify().getUid(), subject,
				body, isYear ? memberYPrice / 100.0f : memberMPrice / 100.0f,
				isYear ? 1 : 3, new AlipayHandler() {
					@Override
					public void onStartOutTrade() {
						showProgressDialog(null, R.string.recharge_getouttrade);
					}

					@Override
					public void onSignOK(String tradeNo, String outTradeNo,
							String amount) {
						// The success box shows the out-trade number; any button sets result 1 and
						// closes the activity with the finish animation.
						webView.msgBox.showMessageBox(isRenewal ? "续费成功" : "购买成功",
								outTradeNo, "我知道了", null,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										default: {
											setResult(1);
											finish(finishAni);
										}
											break;
										}
									}
								}, null, false, false);
					}

					@Override
					public void onSignError(String errPrompt) {
						webView.msgBox.showMessageBox(isRenewal ? "续费失败" : "购买失败",
								errPrompt, "我知道了", null, null, null, false,
								false);
					}

					@Override
					public void onPayError(String errPrompt) {
						webView.msgBox.showMessageBox("支付失败", errPrompt, "我知道了",
								null, null, null, false, false);
					}

					@Override
					public void onEndOutTrade() {
						dismissProgressDialog();
					}

					// When the trade needs a login, the web view is swapped for the login prompt,
					// which is built on first use.
					@Override
					public void onOutTradeNoLogin() {
						ShowOuttradeLoginInfo();
					}
				}, memberId, null, null);
	}

	/**
	 * Follows the same callback flow as buyMember, but the subject, body, price in cents, type and
	 * titles all come from the page through WebJsObject.pay and ActionHandler; the last two
	 * arguments to PayByAlipay are null.
	 */
	private void pay(String subject, String body, int price, int outtradeType,
			int memberId, int goodsId, final String succeedTitle,
			final String failedTitle) {
		PayUtils.PayByAlipay(this, Manager.getIdentify().getUid(), subject,
				body, price / 100.0f, outtradeType, new AlipayHandler() {
					@Override
					public void onStartOutTrade() {
						showProgressDialog(null, R.string.recharge_getouttrade);
					}

					@Override
					public void onSignOK(String tradeNo, String outTradeNo,
							String amount) {
						webView.msgBox.showMessageBox(succeedTitle, outTradeNo,
								"我知道了", null, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										default: {
											setResult(1);
											finish(finishAni);
										}
											break;
										}
									}
								}, null, false, false);
					}

					@Override
					public void onSignError(String errPrompt) {
						webView.msgBox.showMessageBox(failedTitle, errPrompt,
								"我知道了", null, null, null, false, false);
					}

					@Override
					public void onPayError(String errPrompt) {
						webView.msgBox.showMessageBox("支付失败", errPrompt, "我知道了",
								null, null, null, false, false);
					}

					@Override
					public void onEndOutTrade() {
						dismissProgressDialog();
					}

					@Override
					public void onOutTradeNoLogin() {
						ShowOuttradeLoginInfo();
					}
				}, memberId, null, null);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so its window is not left attached to a
		// destroyed activity; the web view's children are removed before its inner WebView is
		// destroyed.
		dismissProgressDialog();
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed, and other keys return false to the system; on the normal
		// view, back goes to the web view, and on the login or order view it restores the web
		// view.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (this.contentViewType == CONTENT_VIEW_NORMAL) {
				webView.handleBack();
			} else {
				this.contentViewType = CONTENT_VIEW_NORMAL;
				setContentView(webView);
			}
			handled = true;
		}
		return handled;
	}

	private void ShowOuttradeLoginInfo() {
		// Ids 2 and 3 match the two labels built below: 2 opens LoginAct and also returns to the
		// web view, while 3 only returns.
		View.OnClickListener onTickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 2: {
					Intent intent = new Intent(GiftwebAct.this, LoginAct.class);
					startActivity(intent);
					contentViewType = CONTENT_VIEW_NORMAL;
					setContentView(webView);
				}
					break;
				case 3:
					contentViewType = CONTENT_VIEW_NORMAL;
					setContentView(webView);
					break;
				}
			}
		};
		// The layout is built once and reused; the click listener above is attached only on that
		// first build.
		if (loginLayout == null) {
			loginLayout = new XbLayout(this);
			loginLayout.setBackgroundColor(-657931);
			loginLayout.setScrollContainer(true);
			loginLayout.setVerticalScrollBarEnabled(true);

			TitleBarView titleBar = new TitleBarView(this,
					new TitleBarView.TitleBarListener() {
						@Override
						public void onTitleBarClicked(int viewId) {
							// Title-bar id 1 is ignored; any other title-bar click returns to the
							// web view.
							switch (viewId) {
							case 1:
								break;
							default:
								contentViewType = CONTENT_VIEW_NORMAL;
								setContentView(webView);
								break;
							}
						}
					});
			titleBar.setTitle("您还没有登录");
			titleBar.setBackgroundColor(-6630550);
			titleBar.layout(0, 0, Manager.getScreenWidth(this),
					TitleBarView.height);
			loginLayout.addView(titleBar);

			float screenscaleX = Manager.getUiScaleX(this);
			// Sizes scale with Manager.getUiScaleX; at a scale of 1.0 a button is 100 px tall and
			// each margin is 20 px.
			int btnOneLineHeight = Math.round(100f * screenscaleX);
			int buttonPaddingTR = Math.round(20f * screenscaleX); // textpadding
			int buttonPaddingLB = Math.round(20f * screenscaleX);
			int allX = buttonPaddingTR;
			int allY = TitleBarView.height + buttonPaddingLB;
			int allWidth = Manager.getScreenWidth(this) - allX;
			// The text area gets the screen height minus two buttons and two margins, e.g. a 1920
			// px screen at scale 1.0 leaves 1920 - 200 - 40 = 1680.
			int allHeight = Manager.getScreenHeight(this) - btnOneLineHeight * 2
					- buttonPaddingLB * 2;

			TextView textView = new TextView(this);
			textView.setText("为了您的财产安全，请您登录之后再执行该操作。");
			textView.setWidth(allWidth - allX);
			textView.setHeight(allHeight - allY);
			textView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			textView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setTextColor(-10066330);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					46f * screenscaleX);
			textView.layout(allX, allY, allWidth, allHeight);
			loginLayout.addView(textView);
			// The buttons start where the text area ends.
			allY = allHeight;

			XbLabelView loginView = new XbLabelView(this);
			loginView.setOnClickListener(onTickListener);
			loginView.setId(2);
			loginView.cornerRadius = 10f;
			loginView.text = "立即登录";
			loginView.textSize = 46f * screenscaleX;
			loginView.textColor = -1;
			loginView.subText = null;
			loginView.backgroundColor = -3407852;
			loginView.gravity = Gravity.CENTER;
			loginView.setBorder(0, 1, 1, 1, 1);
			loginView.padding = 0;
			loginView.setHilighted(-16750900);
			loginView.layout(allX, allY, allWidth, allY + btnOneLineHeight);
			loginLayout.addView(loginView);
			allY += (btnOneLineHeight + buttonPaddingLB);

			// The back button is cloned from the login button, so it keeps that button's size,
			// corners and text style and changes only its id, text and colour.
			XbLabelView mkOrderView = loginView.clone();
			mkOrderView.setOnClickListener(onTickListener);
			mkOrderView.setId(3);
			mkOrderView.text = "返回";
			mkOrderView.backgroundColor = -13382605;
			mkOrderView.layout(allX, allY, allWidth, allY + btnOneLineHeight);
			loginLayout.addView(mkOrderView);
		}
		// Marks the login view as current so the back key returns to the web view.
		contentViewType = CONTENT_VIEW_LOGIN;
		setContentView(loginLayout);
	}

	/**
	 * Shows the shipping form used for goods purchases; when paying, isVIP selects
	 * product.vipPrice instead of product.price.
	 */
	private void ShowOrderLayout(final boolean isVIP) {
		View.OnClickListener onTickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏光标
				if (v == orderLayout)
					Manager.hideImm(GiftwebAct.this);
				else {
					// Checks run in order and only the first failure is shown: empty name, name
					// shorter than two characters, empty address, then XbUtils.isMobileNO on the
					// phone; the postcode is not checked.
					String errInfo = null;
					String name = nameEdit.getText().toString();
					String address = addressEdit.getText().toString();
					String mdn = mdnEdit.getText().toString();
					String postcode = postcodeEdit.getText().toString();
					if (name == null || "".equals(name))
						errInfo = "请填写姓名";
					else {
						if (name.length() < 2)
							errInfo = "请填写正确的姓名";
						else {
							if (address == null || "".equals(address))
								errInfo = "请填写收货地址";
							else {
								if (!XbUtils.isMobileNO(mdn))
									errInfo = "请填写正确的手机号";
							}
						}
					}
					if (errInfo != null) {
						Toast.makeText(GiftwebAct.this, errInfo, Toast.LENGTH_SHORT)
								.show();
					} else {
						// On success the web view comes back before payment starts, so the Alipay
						// flow and its message boxes run over the page.
						contentViewType = CONTENT_VIEW_NORMAL;
						setContentView(webView);
						// The form values are saved as name, addr, mdn and postcode entries, which
						// the prefill below reads back the next time the form opens.
						String shippingAddress = "{name:\"" + name + "\",addr:\""
								+ address + "\",mdn:\"" + mdn + "\",postcode:\""
								+ postcode + "\"}";
						Manager.getIdentify().setShippingAddress(shippingAddress);
						// Goods are paid with out-trade type 2, member id -1, the product id and
						// the saved address text.
						PayUtils.PayByAlipay(GiftwebAct.this, Manager
								.getIdentify().getUid(), product.subject,
								product.subject, isVIP ? product.vipPrice
										: product.price, 2, new AlipayHandler() {
									@Override
									public void onStartOutTrade() {
										showProgressDialog(null,
												R.string.recharge_getouttrade);
									}

									@Override
									public void onSignOK(String tradeNo,
											String outTradeNo, String amount) {
										// The success text is HTML for the message box, with the
										// out-trade number in the first paragraph.
										String success = "<p><font color=\"#ffffff\">空格</font>"
												+ outTradeNo
												+ "购买成功！</p>请等待发货\n客服电话：400-000-0000<font color=\"#ffffff\">空格</font>QQ：10000001";
										webView.msgBox.showMessageBox("支付成功",
												success, "我知道了", null, null, null,
												false, false);
									}

									@Override
									public void onSignError(String errPrompt) {
										webView.msgBox.showMessageBox("支付失败",
												"<font color=\"#cc6666\">"
														+ errPrompt
														+ "</font>", "我知道了",
												null, null, null, false, false);
									}

									@Override
									public void onPayError(String errPrompt) {
										webView.msgBox
												.showMessageBox(
														"支付异常",
														"<font color=\"#cc6666\">"
																+ errPrompt
																+ "</font>", "确定",
														null, null, null, false,
														false);
									}

									@Override
									public void onEndOutTrade() {
										dismissProgressDialog();
									}

									@Override
									public void onOutTradeNoLogin() {
										ShowOuttradeLoginInfo();
									}
								}, -1, product.id, shippingAddress);
					}
				}
			}
		};
		// Built once; the EditText fields created here stay as activity fields, so their text
		// survives between showings.
		if (orderLayout == null) {
			orderLayout = new XbLayout(this);
			orderLayout.setBackgroundColor(-657931);
			orderLayout.setScrollContainer(true);
			// Clicking the form background hides the soft keyboard through the same listener that
			// the submit button uses.
			orderLayout.setOnClickListener(onTickListener);
			orderLayout.setVerticalScrollBarEnabled(true);

			TitleBarView titleBar = new TitleBarView(this,
					new TitleBarView.TitleBarListener() {
						@Override
						public void onTitleBarClicked(int viewId) {
							switch (viewId) {
							case 1:
								break;
							default:
								contentViewType = CONTENT_VIEW_NORMAL;
								setContentView(webView);
								break;
							}
						}
					});
			titleBar.title = "信息确认";
			titleBar.setBackgroundColor(-6630550);
			titleBar.layout(0, 0, Manager.getScreenWidth(this),
					TitleBarView.height);
			orderLayout.addView(titleBar);

			float screenRatioX = Manager.getUiScaleX(this);
			int btnOneLineHeight = Math.round(100f * screenRatioX);
			int buttonPaddingTR = Math.round(20f * screenRatioX); // textpadding
			int buttonPaddingLB = Math.round(20f * screenRatioX);
			int allX = buttonPaddingTR;
			// Rows stack downward from just below the title bar: name, a three-line address,
			// phone, postcode, a hint line, then the submit button.
			int allY = TitleBarView.height + buttonPaddingLB;
			int allWidth = Manager.getScreenWidth(this) - allX;

			int btnPadding = Math.round(20f * screenRatioX);

			XbLabelView nameTextView = new XbLabelView(this);
			nameTextView.text = "姓名";
			nameTextView.textSize = 46f * screenRatioX;
			nameTextView.textColor = -10066330;
			nameTextView.subText = "*";
			nameTextView.subTextSize = 36f * screenRatioX;
			nameTextView.subTextColor = -65536;
			nameTextView.backgroundColor = -1;
			nameTextView.gravity = Gravity.CENTER_VERTICAL
					| Gravity.LEFT;
			nameTextView.setBorder(-7829368, 1, 1, 1, 0);
			nameTextView.padding = btnPadding;
			nameTextView.layout(allX, allY, allWidth, allY + btnOneLineHeight);
			orderLayout.addView(nameTextView);

			// Each input starts to the right of its label's text plus twice the padding; at scale
			// 1.0 with a 92 px label, the name field starts at 20 + 40 + 92 = 152 and ends 20 px
			// before the label's right edge.
			int nameX = allX + btnPadding * 2
					+ Math.round(nameTextView.measureTextWidth());
			int nameY = allY;
			int nameWidth = nameX;
			int nameHeight = nameY + btnOneLineHeight;
			// 输入框右边缘，与标签右边缘留出内边距
			int editRight = allWidth - btnPadding;
			nameEdit = new EditText(this);

			nameEdit.setWidth(editRight - nameWidth);
			nameEdit.setHeight(nameHeight - nameY);
			nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46f * screenRatioX);
			nameEdit.setTextColor(-10830858);
			nameEdit.setHint("请填写真实姓名");
			nameEdit.setSingleLine();
			nameEdit.setGravity(Gravity.CENTER_VERTICAL);
			nameEdit.setBackgroundResource(0);
			nameEdit.layout(nameWidth, nameY, editRight, nameHeight);
			orderLayout.addView(nameEdit);

			allY += btnOneLineHeight;
			// Later labels are clones of the name label, so they share its style and change only
			// their text and bounds.
			XbLabelView addrTextView = nameTextView.clone();
			addrTextView.text = "地址";
			addrTextView.layout(allX, allY, allWidth, allY + 3
					* btnOneLineHeight);
			orderLayout.addView(addrTextView);

			int addrX = allX + btnPadding * 2
					+ Math.round(addrTextView.measureTextWidth());
			int addrY = allY;
			int addrWidth = addrX;
			// The address row is three button heights tall, while its field is given one line's
			// height and may wrap to five lines.
			int addrHeight = addrY + 3 * btnOneLineHeight;
			addressEdit = new EditText(this);
			addressEdit.setWidth(editRight - addrWidth);
			addressEdit.setHeight(btnOneLineHeight);
			addressEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46
					* screenRatioX);
			addressEdit.setTextColor(-10830858);
			addressEdit.setHint("请输入收货人详细地址");
			addressEdit.setMaxLines(5);
			addressEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			addressEdit.setGravity(Gravity.CENTER_VERTICAL);
			addressEdit.setBackgroundResource(0);
			addressEdit.layout(addrWidth, addrY, editRight, addrHeight);
			orderLayout.addView(addressEdit);

			allY += 3 * btnOneLineHeight;
			XbLabelView mdnTextView = addrTextView.clone();
			mdnTextView.text = "手机";
			mdnTextView.layout(allX, allY, allWidth, allY + btnOneLineHeight);
			orderLayout.addView(mdnTextView);

			int mdnX = allX + btnPadding * 2
					+ Math.round(mdnTextView.measureTextWidth());
			int mdnY = allY;
			int mdnWidth = mdnX;
			int mdnHeight = mdnY + btnOneLineHeight;
			mdnEdit = new EditText(this);
			mdnEdit.setWidth(editRight - mdnWidth);
			mdnEdit.setHeight(mdnHeight - mdnY);
			mdnEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46 * screenRatioX);
			mdnEdit.setTextColor(-10830858);
			mdnEdit.setHint("您的常用手机号");
			mdnEdit.setSingleLine();
			// The phone field gets a phone keypad, and the postcode field below gets a digit
			// keypad.
			mdnEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			mdnEdit.setGravity(Gravity.CENTER_VERTICAL);
			mdnEdit.setBackgroundResource(0);
			mdnEdit.layout(mdnWidth, mdnY, editRight, mdnHeight);
			orderLayout.addView(mdnEdit);

			allY += btnOneLineHeight;
			XbLabelView postcodeTextView = addrTextView.clone();
			postcodeTextView.text = "邮编";
			postcodeTextView.subText = null;
			postcodeTextView.setBorder(-7829368, 1, 1, 1, 1);
			postcodeTextView.layout(allX, allY, allWidth, allY
					+ btnOneLineHeight);
			orderLayout.addView(postcodeTextView);

			int postcodeX = allX + btnPadding * 2
					+ Math.round(postcodeTextView.measureTextWidth());
			int postcodeY = allY;
			int postcodeWidth = postcodeX;
			int postcodeHeight = postcodeY + btnOneLineHeight;
			postcodeEdit = new EditText(this);
			postcodeEdit.setWidth(editRight - postcodeWidth);
			postcodeEdit.setHeight(postcodeHeight - postcodeY);
			postcodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46
					* screenRatioX);
			postcodeEdit.setTextColor(-10830858);
			postcodeEdit.setHint("请填写正确的邮政编码");
			postcodeEdit.setSingleLine();
			postcodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			postcodeEdit.setGravity(Gravity.CENTER_VERTICAL);
			postcodeEdit.setBackgroundResource(0);
			postcodeEdit.layout(postcodeWidth, postcodeY, editRight,
					postcodeHeight);
			orderLayout.addView(postcodeEdit);

			allY += btnOneLineHeight;
			XbLabelView infoBtn = new XbLabelView(this);
			infoBtn.text = "请输入完整后点击『提交订单』按钮";
			infoBtn.textSize = 36.8f * screenRatioX;
			infoBtn.textColor = -65536;
			infoBtn.gravity = Gravity.CENTER;
			infoBtn.padding = btnPadding;
			infoBtn.layout(allX, allY, allWidth, allY
					+ (int) (btnOneLineHeight * (1 - 0.2f)));
			orderLayout.addView(infoBtn);

			// The hint row is 80% of a button height and is followed by two margins before the
			// submit button.
			allY += (int) (btnOneLineHeight * (1 - 0.2f));
			allY += 2 * buttonPaddingLB;
			// The submit button shares its listener with the form background; the listener tells
			// them apart by comparing the clicked view with orderLayout.
			XbLabelView pyBtn = nameTextView.clone();
			pyBtn.setOnClickListener(onTickListener);
			pyBtn.cornerRadius = 10f;
			pyBtn.text = "提交订单";
			pyBtn.textColor = -1;
			pyBtn.subText = null;
			pyBtn.backgroundColor = -3407852;
			pyBtn.gravity = Gravity.CENTER;
			pyBtn.setBorder(0, 1, 1, 1, 1);
			pyBtn.padding = 0;
			pyBtn.setHilighted(-16750900);
			pyBtn.layout(allX, allY, allWidth, allY + btnOneLineHeight);
			orderLayout.addView(pyBtn);
		}
		// Each time the form opens, the fields are prefilled from the saved shipping address; an
		// absent key leaves its field unchanged, and text that fails to parse is only logged.
		if (Manager.getIdentify().shippingAddress != null) {
			try {
				JSONObject jsonObject = new JSONObject(Manager.getIdentify()
						.shippingAddress);
				if (jsonObject.has("name")) {
					nameEdit.setText(jsonObject.getString("name"));
				}
				if (jsonObject.has("addr")) {
					addressEdit.setText(jsonObject.getString("addr"));
				}
				if (jsonObject.has("mdn")) {
					mdnEdit.setText(jsonObject.getString("mdn"));
				}
				if (jsonObject.has("postcode")) {
					postcodeEdit.setText(jsonObject.getString("postcode"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Marks the order view as current so the back key returns to the web view.
		contentViewType = CONTENT_VIEW_ORDER;
		setContentView(orderLayout);
	}

	/**
	 * Carries the arguments of the page's pay call to ActionHandler so that pay runs on the main
	 * thread; the price is in cents.
	 */
	public class PayInfo {
		public String subject;
		public String body;
		public int price;
		public int outtradeType;
		public int memberId;
		public int goodsId;
		public String succeedTitle;
		public String failedTitle;
	}

	/**
	 * Runs page-triggered work on the main thread; pay and registration messages come from
	 * WebJsObject, and the picture and video codes start a content picker whose result returns
	 * through onActivityResult.
	 */
	public static class ActionHandler extends Handler {
		static final int MSG_WHAT_PAY = 1;
		static final int MSG_WHAT_TOREG = 2;
		static final int MSG_WHAT_PICUPDATE = 100; // 上传图片||头像
		static final int MSG_WHAT_VEDIOUPDATE = 101; // 上传视频
		private WeakReference<GiftwebAct> ref;

		ActionHandler(GiftwebAct act) {
			ref = new WeakReference<GiftwebAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			// When the activity has already been collected, the message is dropped.
			GiftwebAct act = ref.get();
			if (act == null) {
				return;
			}
			if (msg.what == MSG_WHAT_PAY) {
				PayInfo info = (PayInfo) msg.obj;
				act.pay(info.subject, info.body, info.price, info.outtradeType,
						info.memberId, info.goodsId, info.succeedTitle,
						info.failedTitle);
			} else if (msg.what == MSG_WHAT_TOREG) {
				// Opens LoginAct with the account-manager extra set to false, then closes this
				// page.
				Intent regActIntent = new Intent(act, LoginAct.class);
				regActIntent.putExtra("com.dorvetra.park.activity.RegAct_TOACCOUNTMANAGERACT", false);
				act.startActivity(regActIntent);
				act.finish();
			}
			// Image picks return under REQUEST_CODE_ALBUM; video picks, wrapped in a system
			// chooser, return under REQUEST_CODE_CAMERA.
			if (msg.what == MSG_WHAT_PICUPDATE) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PHOTO_TYPE_FILTER);
				act.startActivityForResult(intent,
						REQUEST_CODE_ALBUM);
			} else if (msg.what == MSG_WHAT_VEDIOUPDATE) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						VEDIO_TYPE_FILTER);
				Intent wrapperIntent = Intent.createChooser(intent, null);
				act.startActivityForResult(wrapperIntent,
						REQUEST_CODE_CAMERA); // 选择视频
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Script bridge installed by onCreate when jsEnabled is set; WebView calls its methods off the
	 * main thread, so view changes go out as messages to the web view's handler or to
	 * actionHandler instead of being made directly.
	 */
	public class WebJsObject {
		private Context context;
		private XbWebView webView;

		public WebJsObject(Context context, XbWebView webView) {
			this.context = context;
			this.webView = webView;
		}

		@JavascriptInterface
		public void back(boolean browserBack) {
			// True closes the whole activity as onBack does; false runs the web view's title-bar
			// action 0.
			if (browserBack)
				onBack();
			else
				webView.onTitleBarAction(0);
		}

		@JavascriptInterface
		public void showMsg(String title, String content, String btn1,
				String btn2, int what) {
			XbMessageInfo info = new XbMessageInfo();
			info.title = title;
			info.message = content;
			// Empty button labels become null, and the info goes to the web view as message 9
			// along with the page's what value.
			info.btn1Label = "".equals(btn1) ? null : btn1;
			info.btn2Label = "".equals(btn2) ? null : btn2;
			info.what = what;
			webView.mHandler.obtainMessage(9, info)
					.sendToTarget();
		}

		@JavascriptInterface
		public void findBook(String bookId) {
			// A null id or "0" is ignored; otherwise message 1 carries Color.RED as arg1 and, as
			// arg2, the read or buy action chosen by whether the book is on the shelf.
			if (bookId != null && !bookId.equals("0"))
				if (Manager.getInstance().getDatabaseHelper()
						.isShelfBookExists(bookId)) {
					webView.mHandler
							.obtainMessage(1,
									Color.RED, WEB_ACTION_READ_BOOK, "立即阅读")
							.sendToTarget();
				} else {
					webView.mHandler
							.obtainMessage(1,
									Color.RED, WEB_ACTION_BUY_BOOK,
									"到星宝书店购买").sendToTarget();
				}
		}

		/**
		 * js获取当前用户id
		 * **/
		@JavascriptInterface
		public long getSuberId() {
			long uId = Manager.getIdentify().getUid();
			return uId;
		}

		@JavascriptInterface
		public void buyMember(int memberId, int memberYPrice, int memberMPrice) {
			// A zero id does nothing and keeps the stored values; prices are cents turned into a
			// yuan label, e.g. 12800 gives "￥128", 1205 gives "￥12.05" and 1250 gives "￥12.50".
			if (memberId != 0) {
				GiftwebAct.this.memberId = memberId;
				GiftwebAct.this.memberYPrice = memberYPrice;
				GiftwebAct.this.memberMPrice = memberMPrice;

				XbBuyViewInfo info = new XbBuyViewInfo();
				StringBuilder sb = new StringBuilder();
				sb.append("￥").append(memberYPrice / 100);
				int tmp = memberYPrice % 100;
				if (tmp != 0) {
					sb.append('.');
					if (tmp < 10)
						sb.append('0').append(tmp);
					else
						sb.append(tmp);
				}
				info.rightVip = false;
				// Existing members get the renewal action and text, and everyone else gets the buy
				// action; the year button sits on the right and the month button on the left.
				if (!Manager.getIdentify().isSuchMember(memberId)) {
					info.rightId = WEB_ACTION_BUY_MEMBER_YEAR;
					info.rightText = sb.append("(年)购买").toString();
				} else {
					info.rightId = WEB_ACTION_RENEWAL_MEMBER_YEAR;
					info.rightText = sb.append("(年)续费").toString();
				}

				sb = new StringBuilder();
				sb.append("￥").append(memberMPrice / 100);
				tmp = memberMPrice % 100;
				if (tmp != 0) {
					sb.append('.');
					if (tmp < 10)
						sb.append('0').append(tmp);
					else
						sb.append(tmp);
				}
				info.leftVip = false;
				if (!Manager.getIdentify().isSuchMember(memberId)) {
					info.leftId = WEB_ACTION_BUY_MEMBER_MONTH;
					info.leftText = sb.append("(月)购买").toString();
				} else {
					info.leftId = WEB_ACTION_RENEWAL_MEMBER_MONTH;
					info.leftText = sb.append("(月)续费").toString();
				}

				// Both buttons go to the web view together as message 7.
				webView.mHandler.obtainMessage(7,
						info).sendToTarget();
			}
		}

		@JavascriptInterface
		public void buyGoods(String goodsId, int goodsPrice, int goodsVipPrice,
				String goodsTitle) {
			// The product stores prices in yuan as floats, so goodsPrice 1999 becomes 19.99; the
			// order form later pays for this product.
			product = new Product(goodsTitle, goodsTitle, goodsPrice / 100.0f,
					goodsVipPrice / 100.0f, goodsId);
			XbBuyViewInfo info = new XbBuyViewInfo();
			StringBuilder sb = new StringBuilder();
			// Members see one centre button with the member price when it is positive, otherwise
			// with the normal price; non-members see left and right buttons only when a different
			// positive member price exists, otherwise one centre button with the normal price.
			if (Manager.getIdentify().isSuchMember(Constant.MEMBERIDS)) {
				if (goodsVipPrice > 0) {
					info.centerId = WEB_ACTION_BUY_GOODS_VIP;
					info.centerVip = true;
					sb.delete(0, sb.length());
					sb.append("￥").append(goodsVipPrice / 100);
					int tmp = goodsVipPrice % 100;
					if (tmp != 0) {
						sb.append('.');
						if (tmp < 10)
							sb.append('0').append(tmp);
						else
							sb.append(tmp);
					}
					info.centerText = sb.append("购买").toString();
				} else {
					info.centerId = WEB_ACTION_BUY_GOODS;
					info.centerVip = false;
					sb.delete(0, sb.length());
					sb.append("￥").append(goodsPrice / 100);
					int tmp = goodsPrice % 100;
					if (tmp != 0) {
						sb.append('.');
						if (tmp < 10)
							sb.append('0').append(tmp);
						else
							sb.append(tmp);
					}
					info.centerText = sb.append("购买").toString();
				}
			} else if (goodsVipPrice > 0 && goodsVipPrice != goodsPrice) {
				// The left member-price button routes to WEB_ACTION_BUY_GOODS_VIP, which in
				// onAction sends non-members to the member page instead of the form.
				info.leftId = WEB_ACTION_BUY_GOODS_VIP;
				sb.delete(0, sb.length());
				sb.append("￥").append(goodsVipPrice / 100);
				int tmp = goodsVipPrice % 100;
				if (tmp != 0) {
					sb.append('.');
					if (tmp < 10)
						sb.append('0').append(tmp);
					else
						sb.append(tmp);
				}
				info.leftText = sb.append("购买").toString();
				info.leftVip = true;
				info.rightId = WEB_ACTION_BUY_GOODS;
				sb.delete(0, sb.length());
				sb.append("￥").append(goodsPrice / 100);
				tmp = goodsPrice % 100;
				if (tmp != 0) {
					sb.append('.');
					if (tmp < 10)
						sb.append('0').append(tmp);
					else
						sb.append(tmp);
				}
				info.rightText = sb.append("购买").toString();
				info.rightVip = false;
			} else {
				info.centerId = WEB_ACTION_BUY_GOODS;
				info.centerVip = false;
				sb.delete(0, sb.length());
				sb.append("￥").append(goodsPrice / 100);
				int tmp = goodsPrice % 100;
				if (tmp != 0) {
					sb.append('.');
					if (tmp < 10)
						sb.append('0').append(tmp);
					else
						sb.append(tmp);
				}
				info.centerText = sb.append("购买").toString();
			}
			webView.mHandler.obtainMessage(7, info)
					.sendToTarget();
		}

		@JavascriptInterface
		public void pay(String subject, String body, int price,
				int outtradeType, int memberId, int goodsId,
				String succeedTitle, String failedTitle) {
			PayInfo payInfo = new PayInfo();
			payInfo.body = body;
			payInfo.failedTitle = failedTitle;
			payInfo.goodsId = goodsId;
			payInfo.memberId = memberId;
			payInfo.outtradeType = outtradeType;
			payInfo.price = price;
			payInfo.subject = subject;
			payInfo.succeedTitle = succeedTitle;
			// Only packs the arguments; payment starts when actionHandler calls pay on the main
			// thread.
			actionHandler.obtainMessage(ActionHandler.MSG_WHAT_PAY, payInfo)
					.sendToTarget();
		}

		@JavascriptInterface
		public void toReg() {
			actionHandler.obtainMessage(ActionHandler.MSG_WHAT_TOREG)
					.sendToTarget();
		}

		@JavascriptInterface
		public void changeTitleColor(String color) {
			// The colour text is passed on unparsed as message 8.
			webView.mHandler.obtainMessage(8,
					color).sendToTarget();
		}
	}

	/**
	 * Upload callbacks taken from the web view for a file-chooser result; the array form is
	 * checked first, and only one of the two is answered per result.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE = 11;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the file chooser the web view's pending callbacks are fetched again each time; when
		// neither is pending, the result is ignored.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			mUploadMessage = webView.getUploadCallback();
			mUploadCallbackAboveL = webView.getUploadCallbackArray();

			if (null == mUploadMessage
					&& null == mUploadCallbackAboveL)
				return;
			// A cancelled pick or missing data gives a null result.
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			if (mUploadCallbackAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data);
			} else if (mUploadMessage != null) {
				// 此处设置上传文件为获取的路径
				mUploadMessage.onReceiveValue(Uri.parse("file:///"
						+ MediaUtility.getPath(GiftwebAct.this, result)));
				// Cleared after one use, so the same callback is not answered twice.
				mUploadMessage = null;
			}
		}
		if (requestCode == REQUEST_CODE_ALBUM) {
			if (data != null) {
				try {
					final Uri uri = data.getData();
					final ContentResolver cr = this.getContentResolver();
					// The first pass reads only the image bounds; the stream is closed and later
					// reopened because that pass consumes it.
					InputStream is = cr.openInputStream(uri);
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					Rect rect = new Rect();
					BitmapFactory.decodeStream(is, rect, options);
					is.close();

					int outWidth;
					int outHeight;
					// The target size keeps the aspect ratio with the shorter side at SIZE_LIMIT,
					// e.g. 1200x1800 gives 600x900 and 1800x1200 gives 900x600.
					if (options.outHeight > options.outWidth) {
						outWidth = SIZE_LIMIT;
						outHeight = SIZE_LIMIT * options.outHeight
								/ options.outWidth;
					} else {
						outHeight = SIZE_LIMIT;
						outWidth = SIZE_LIMIT * options.outWidth
								/ options.outHeight;
					}

					options.inJustDecodeBounds = false;
					options.inPurgeable = true; // 同时设置才会有效
					options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
					// 计算缩放
					int sample = options.outWidth / SIZE_LIMIT;
					// The sample factor comes from the original width, read before the out fields
					// are overwritten below: width 1200 gives 2, so the decode is halved, and
					// width 500 gives 0, which is raised to 1.
					if (sample < 1)
						sample = 1;
					options.inSampleSize = sample;
					options.outWidth = outWidth;
					options.outHeight = outHeight;
					is = cr.openInputStream(uri);

					Bitmap bitmap = BitmapFactory.decodeStream(is, rect,
							options);
					final String base64Result = WebAct.bitmapToBase64(bitmap);
					// The callback function name comes from the web view; nothing is sent without
					// it or without encoded data, and any failure while opening or decoding leaves
					// the callback uncalled.
					String callbackSuccess = this.webView.getCallbackUrl();
					// Line breaks are stripped because the base64 text sits inside a double-quoted
					// JavaScript string in a javascript: URL, where a raw line break would end the
					// statement.
					if (callbackSuccess != null && base64Result != null) {
						this.webView
								.getWebView()
								.loadUrl(
										"javascript:" + callbackSuccess
												+ "(\""
												+ base64Result.replace("\n", "")
												+ "\")");
					}
				} catch (final Exception e) {

				}
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			StringBuffer sb = new StringBuffer("123");
			if (data != null) {
				try {
					final Uri uri = data.getData();
					// The picked video's content URI is passed to the page callback named by the
					// web view, as a quoted string literal.
					String callbackSuccess = this.webView.getCallbackUrl();
					if (callbackSuccess != null && sb != null) {
						this.webView
								.getWebView()
								.loadUrl(
										"javascript:" + callbackSuccess
												+ "(" + toJsStringLiteral(uri.toString()) + ")");
					}
				} catch (final Exception e) {

				}
			}
		}
	}

	/**
	 * JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
	 * control characters; '%' is then written as %25 so that percent sequences survive the
	 * decoding of a javascript: URL.
	 */
	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "%25");
	}

	private void onActivityResultAboveL(int requestCode, int resultCode,
			Intent intent) {
		// Acts only on file-chooser results while an array callback is pending.
		if (requestCode != FILECHOOSER_RESULTCODE
				|| mUploadCallbackAboveL == null) {
			return;
		}
		Uri[] results = null;
		// A result other than OK delivers null, which still answers the callback.
		if (resultCode == RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				// Multiple selections fill the array from the clip data, but a non-null data
				// string then replaces it with a one-element array.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						Uri uri = item.getUri();
						results[i] = uri;
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		// The callback is answered and then cleared, so a later result cannot reach it again.
		mUploadCallbackAboveL.onReceiveValue(results);
		mUploadCallbackAboveL = null;
	}

}
