/*
 * Hosts a WebView beneath a title bar and lays out its children by hand with absolute frames
 * computed from screen size and density. Over the page it stacks a tip label, a centered spinner,
 * a confirm panel (mask, panel, two buttons) and a buy view. A JavaScript bridge registered as
 * "kf" receives page calls on the WebView's bridge thread. Those calls store shared fields such as
 * url, jsCallbackUrl and shareContent, then post messages to UiHandler or to the activity's
 * handler, so that view work happens on the looper that built the view. Back and share taps from
 * the title bar, the hardware back key and the page all go through onTitleBarAction or the
 * equivalent handler case.
 */
package com.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Identify;
import com.dorvetra.common.ShareData;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.util.ExternalLinkUtils;
import com.dorvetra.util.Logger;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.login.LoginHelper;
import com.bribeno.module.group.activity.MiguGroupTopicPublish;
import com.bribeno.module.group.activity.MiguTopicCommentActivity;
import cn.lib.core.util.NumberParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class XbWebView extends ViewGroup implements View.OnClickListener, TitleBarView.ActionCallback {
	public WebView webView;
	public RequestHelper helper;
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageArray;
	public TitleBarView titleBar;

	/**
	 * Holds whatever string the page last passed to the bridge's onJsLoaded; it starts empty.
	 */
	public String jsLoadState = "";
	public String url;
	public ExternalLinkUtils linkInfo;
	public XbMessageBox msgBox;
	public boolean useHistory = true;
	public boolean usePageTitle = false;
	/**
	 * Rebuilt on each loadUrl call from linkInfo's head string and sent as extra HTTP headers with
	 * the page request.
	 */
	Map<String, String> postParams;
	public String fallbackUrl;
	/**
	 * Static, so each new XbWebView replaces the activity that every instance and its bridge use
	 * for finishing, sharing, login and starting activities.
	 */
	public static Activity currentActivity;
	private WebAct.WebHandler activityHandler;
	/**
	 * Written by the bridge (onSuccess, onCallback, openTopicPublish) and read back through
	 * getCallbackUrl.
	 */
	private String jsCallbackUrl;
	/**
	 * Its alpha byte decides in onLayout whether the web view starts below the title bar or fills
	 * the whole view.
	 */
	private int titleBarColor;
	/**
	 * Null until the page calls shareLink; the title-bar share action checks it to decide whether
	 * to share natively.
	 */
	private String shareContent;

	XbWebViewListener listener;
	/**
	 * Back navigation uses the web history only while backEnabled is true and loadError is false;
	 * otherwise it goes to listener.onBack.
	 */
	public boolean backEnabled = true;
	public boolean reserved = false;
	boolean loadError = false;
	volatile String pageUrl;	// The page being shown; set on the UI thread, read by the bridge thread
	private final XbLabelView tipLabel;
	private final ProgressBar progressBar;

	XbLabelView confirmLabel;

	XbLabelView cancelLabel;
	/**
	 * True only between showConfirmPanel and hideConfirmPanel; handleBack uses it to close the
	 * panel instead of navigating.
	 */
	private boolean labelShown = false;
	private XbBuyView buyView;

	XbLabelView maskLabel;
	XbLabelView panelLabel;

	/**
	 * The "what" codes UiHandler switches on; values 10 and 11 are handled there as separate
	 * unnamed cases.
	 */
	public static final int MSG_SHOW_LABEL = 1;
	public static final int MSG_SHOW_PROGRESS = 2;
	public static final int MSG_HIDE_PROGRESS = 3;
	public static final int MSG_SHOW_CONFIRM = 4;
	public static final int MSG_HIDE_CONFIRM = 5;

	public static final int MSG_LOAD_URL = 6;
	public static final int MSG_SHOW_BUY = 7;
	public static final int MSG_SET_TITLE_COLOR = 8;

	public static final int MSG_SHOW_SHARE = 9;
	/**
	 * Sent to the activity's WebHandler, not to UiHandler, when the page reports login success or
	 * failure.
	 */
	public static final int MSG_LOGIN_SUCCESS = 100;
	public static final int MSG_LOGIN_FAILED  = 101;

	public static final int	TOP_BUTTON_ID		= 10;		// Id of the mask behind the confirm panel
	public static final int	TOP_BUTTON_ID_ALT	= 11;

	private static final String	 JS_BRIDGE_NAME		= "dorvetra";
	private static final String	 OUT_ANCHOR			= "#out";
	private static final String	 VIDEO_FULLSCREEN_ACTION = "com.dorvetra.park.activity.VideoPlayStreamActivity.WEB_FULLVIDEO";
	private static final int	 LABEL_TEXT_SIZE_DP	= 72;				// Text size (in DIP) for the label
	private static final int	 LABEL_MARGIN_DP	= 120;				// Height (in DIP) of the label
	public static final int      BUTTON_HEIGHT_DP	= 100;
	public static final int      BUTTON_TEXT_SIZE_DP	= 46;
	public static final int      MARGIN_DP			= 20;
	public static final int      MARGIN_SMALL_DP	= 20;
	public static final int      DIALOG_HEIGHT_DP	= 300;
	private static final int	 PROGRESS_SIZE_DP	= 96;				// Size (in DIP) for the ProgressBar

	private static final int         LAYOUT_OFFSET_A = 117;
	private static final int         LAYOUT_OFFSET_B = 110;
	public UiHandler   mHandler;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public XbWebView(final Activity activity, XbWebViewListener listener, int bgColor, String title, String url, String shareImgUrl, String fallbackUrl, ExternalLinkUtils l, Activity currentAct, WebAct.WebHandler handler) {
		// The ViewGroup uses the application context, while the child views below are built from
		// the activity itself.
		super(activity.getApplicationContext());
		mHandler = new UiHandler(this);
		this.listener = listener;
		this.url = url;
		this.fallbackUrl = fallbackUrl;
		this.linkInfo = l;
		currentActivity = currentAct;
		activityHandler = handler;
		final float density = AppServices.getDensity(activity);
		titleBarColor = bgColor;
		final int screenWidth = AppServices.getScreenWidth(activity);
		int screenHeight = AppServices.getScreenHeight(activity);
		this.setBackgroundColor(0xFFFFFFFF);	 // white background

		titleBar = new TitleBarView(activity, this, true);
		titleBar.setBackgroundColor(bgColor);
		titleBar.setTitle(title);
		if (shareImgUrl != null) {
			titleBar.shareImgUrl = shareImgUrl;
		}
		// On API 19 and above, the bar is shifted down by the status-bar height; below that it
		// starts at zero but is still given the extra height.
		if (Build.VERSION.SDK_INT >= 19 ){
			titleBar.layout(0, 0 + Utils.getStatusBarHeight(this.getContext()), screenWidth, TitleBarView.barHeight + Utils.getStatusBarHeight(this.getContext()));
		}else{
			titleBar.layout(0, 0, screenWidth, TitleBarView.barHeight + Utils.getStatusBarHeight(this.getContext()));
		}
		// A share-enabled link adds the share icon and replaces this.fallbackUrl with the share
		// URL, so the refresh action loads the share page.
		if(l != null && "1".equals(l.getIsShare())){
			titleBar.shareIcon = AppServices.decodeResource(getResources(), R.drawable.park_dorvetra_detail_share);
			this.fallbackUrl = l.getShareUrl();
		}
		this.addView(titleBar);

		webView = new WebView(activity);

		// The client receives the fallbackUrl argument as passed in, not the share URL that may
		// have just replaced the field.
		webView.setWebViewClient(new XbWebViewClient(this, activity, listener, l, fallbackUrl, shareImgUrl));
		webView.setWebChromeClient(new XbWebChromeClient(this, activity, currentAct));

		WebSettings settings = webView.getSettings();
		// Registers the bridge under "kf"; setJsObject adds further objects under other names.
		webView.addJavascriptInterface(new JsInterface(currentAct, webView), "kf");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Appends an app token to the default user agent instead of replacing it.
		String Ua = settings.getUserAgentString();
		settings.setUserAgentString(Ua + " miguxingbao/20161103");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(AppConfig.webCachePath);

		webView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);

		// Same status-bar offset as the title bar, so the page begins right under it; onLayout
		// later recomputes this frame.
		if (Build.VERSION.SDK_INT >= 19 ){
			webView.layout(0, TitleBarView.barHeight + Utils.getStatusBarHeight(currentAct), screenWidth, Utils.getStatusBarHeight(currentAct) + screenHeight);
		}else{
			webView.layout(0, TitleBarView.barHeight, screenWidth, screenHeight);
		}
		this.addView(webView);

		// The web view was added after the title bar, so this restores the bar on top of it.
		titleBar.bringToFront();

		tipLabel = new XbLabelView(activity);
		tipLabel.backgroundColor = 0xFFFF0000;
		tipLabel.textColor = 0xFFFFFFFF;
		tipLabel.textSize = LABEL_TEXT_SIZE_DP * density;
		tipLabel.setHilighted(0xFF0066CC);
		// Pinned to the bottom edge; at density 3 it is 120 * 3 = 360 px tall, from screenHeight -
		// 360 to screenHeight.
		tipLabel.layout(0, screenHeight - Math.round(LABEL_MARGIN_DP * density), screenWidth, screenHeight);
		tipLabel.setVisibility(GONE);
		tipLabel.setOnClickListener(this);
		this.addView(tipLabel);

		progressBar = new ProgressBar(activity.getApplicationContext(), null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(GONE);
		// Centers the spinner in the area below the bar; at density 2 and width 1080, the side is
		// 192 px and the left edge is (1080 - 192) / 2 = 444.
		float progressWidth = PROGRESS_SIZE_DP * density;
		float pL = (screenWidth - progressWidth) / 2.0f;
		float pT = (screenHeight - TitleBarView.barHeight - progressWidth) / 2.0f;
		progressBar.layout(Math.round(pL), Math.round(pT), Math.round(pL + progressWidth), Math.round(pT + progressWidth));
		this.addView(progressBar);

		labelShown = false;

		final int btHeight = Math.round(BUTTON_HEIGHT_DP * density);
		final int btMargin = Math.round(MARGIN_DP * density);
		final int btPadding = Math.round(MARGIN_SMALL_DP * density);
		final int pH = Math.round(DIALOG_HEIGHT_DP * density);

		maskLabel = new XbLabelView(activity);
		maskLabel.setId(TOP_BUTTON_ID);
		maskLabel.setOnClickListener(this);
		maskLabel.layout(0, 0, screenWidth, screenHeight);
		maskLabel.setVisibility(GONE);
		this.addView(maskLabel);

		panelLabel = new XbLabelView(activity);
		panelLabel.backgroundColor = 0xFFFFFFFF;
		panelLabel.cornerRadius = 10.0f;
		panelLabel.setBgShadow(2, 0, -2, 0xFF000000);
		// Runs 10 px past the bottom edge, so only the rounded top corners of the panel show.
		panelLabel.layout(2, screenHeight - pH, screenWidth - 2, screenHeight + 10);
		panelLabel.setVisibility(GONE);
		this.addView(panelLabel);

		// Centers the two buttons and their gap vertically in the panel; at density 1, pH = 300
		// and btHeight = 100, so top = H - 300 + (300 - 200 - 20) / 2 = H - 260, confirm spans
		// H-260..H-160 and cancel spans H-140..H-40.
		final int top = screenHeight - pH + (pH - btHeight * 2 - btPadding) / 2;

		confirmLabel = new XbLabelView(activity);
		confirmLabel.setOnClickListener(this);
		confirmLabel.setId(TOP_BUTTON_ID_ALT);
		confirmLabel.cornerRadius = 10.0f;
		confirmLabel.text = "确认";
		confirmLabel.textSize = BUTTON_TEXT_SIZE_DP * density;
		confirmLabel.textColor = 0xFFFFFFFF;
		confirmLabel.icon = null;
		confirmLabel.backgroundColor = 0xFFCC0014;
		confirmLabel.gravity = Gravity.CENTER;
		confirmLabel.setBorder(0, 1, 1, 1, 1);
		confirmLabel.padding = 0;
		confirmLabel.setHilighted(0xFF0066CC);
		confirmLabel.layout(btMargin, top, screenWidth - btMargin, top + btHeight);
		confirmLabel.setVisibility(GONE);
		this.addView(confirmLabel);

		// Only the listener, id, text, color, frame and visibility are set after copy(); every
		// other style comes from whatever copy() carries over.
		cancelLabel = confirmLabel.copy();
		cancelLabel.setOnClickListener(this);
		cancelLabel.setId(ID_CANCEL_BUTTON);
		cancelLabel.text = "取消";
		cancelLabel.backgroundColor = 0xFF33CC33;
		cancelLabel.layout(btMargin, top + btHeight + btPadding, screenWidth - btMargin, top + btHeight * 2 + btPadding);
		cancelLabel.setVisibility(GONE);
		this.addView(cancelLabel);

		buyView = new XbBuyView(activity);
		buyView.setVisibility(View.GONE);
		buyView.setOnClickListener(this);
		this.addView(buyView);
		// Created last, after every child exists; sendRequest depends on it.
		this.helper = RequestHelper.create(this, activity);
	}

	/**
	 * The message becomes the confirm button's own text; all four confirm views are shown together
	 * and flagged through labelShown.
	 */
	private void showConfirmPanel(String message) {
		confirmLabel.text = message;
		maskLabel.setVisibility(VISIBLE);
		panelLabel.setVisibility(VISIBLE);
		confirmLabel.setVisibility(VISIBLE);
		cancelLabel.setVisibility(VISIBLE);
		labelShown = true;
	}

	private void hideConfirmPanel() {
		maskLabel.setVisibility(GONE);
		panelLabel.setVisibility(GONE);
		confirmLabel.setVisibility(GONE);
		cancelLabel.setVisibility(GONE);
		labelShown = false;
	}

	/**
	 * Runs a RequestInfo through the helper, and RequestCallback gets both this view and the
	 * original info.
	 */
	private void sendRequest(final RequestInfo info) {
		helper.request(info.url, info.method, info.params, info.headers, new RequestCallback(this, info), null, false, false);
	}

	/**
	 * Bound to the looper of the thread that constructs the view, so bridge calls that arrive on
	 * the WebView's thread post here before touching any view.
	 */
	public static class UiHandler extends Handler {
		/**
		 * The weak reference keeps queued messages from extending the view's lifetime.
		 */
		private WeakReference<XbWebView> viewRef;

		UiHandler(XbWebView view) {
			viewRef = new WeakReference<XbWebView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			XbWebView view = viewRef.get();
			switch (msg.what) {
				case MSG_SHOW_LABEL:
					view.tipLabel.text = (String)msg.obj;
					view.tipLabel.setBackgroundColor(msg.arg1);
					view.tipLabel.setId(msg.arg2 + ID_MENU_BASE);		// Encode the label index in the view id
					view.tipLabel.setVisibility(VISIBLE);
					break;
				case MSG_SHOW_PROGRESS:
					view.progressBar.setVisibility(View.VISIBLE);
					break;
				case MSG_HIDE_PROGRESS:
					view.progressBar.setVisibility(View.GONE);
					break;
				case MSG_SHOW_CONFIRM:
					view.showConfirmPanel((String)msg.obj);
					break;
				case MSG_HIDE_CONFIRM:
					view.hideConfirmPanel();
					break;
				case MSG_LOAD_URL:
					view.loadUrl();
					break;
				case MSG_SHOW_BUY:
					XbBuyViewInfo wInfo = (XbBuyViewInfo)msg.obj;
					view.buyView.setChildVisibility(wInfo);
					view.buyView.setVisibility(VISIBLE);
					break;
				case MSG_SET_TITLE_COLOR:
					String colorStr = (String)msg.obj;
					// Parsed as hex, then narrowed to int so the top byte becomes alpha;
					// "FF336699" gives 0xFF336699, while "336699" gives alpha 0. The string must
					// hold bare hex digits, or parseLong throws.
					long c = Long.parseLong(colorStr, 16);
					view.titleBar.titleColor = (int)c;
					view.titleBar.invalidate();
					break;
				case MSG_SHOW_SHARE:
					// Only a RequestInfo payload is acted on; any other object is ignored.
					if (msg.obj instanceof RequestInfo) {
						view.sendRequest((RequestInfo)msg.obj);
					}
					break;
				// Passes the string to the page's setHeadParams inside single quotes; null or
				// empty strings are dropped.
				case 10:
					String s = (String) msg.obj;
					if(s == null || s.equals("")){
						break;
					}
					view.webView.loadUrl("javascript:setHeadParams('" + s + "')");
					break;
				// Reached from goBackFromJs, which posts TOP_BUTTON_ID_ALT (11). It takes the same
				// history-or-onBack decision as the title bar, but without the mypkgs check or
				// hiding the tip and buy views.
				case 11:
					if (view.backEnabled && !view.loadError && view.webView.canGoBack()) {
						view.webView.goBack();
					}else if(view.listener != null) {
						view.listener.onBack();
					}
					break;
			}
		}
	}

	/**
	 * Reads the url field, which openGroupLink may have just replaced; call it on the UI thread,
	 * as MSG_LOAD_URL does.
	 */
	public void loadUrl() {
		Log.i("cjp", "loadUrl = " + url);
		// A null url shows a small built-in error page instead of loading anything.
		if(url == null){
			String data = "<!DOCTYPE html><html>" +
					"<head><meta charset=\"utf-8\"/>" +
					"<title>出错了</title></head>" +
					"<body>" +
					"<p>您正在访问错误的内容</p>" +
					"</body><html>";
			webView.loadData(data, "text/html; charset=UTF-8", null);
			return;
		}
		// Splits the head string on "&" and then "=", keeping only exact pairs:
		// "a=1&b=2&c&d=e=f&k=" yields {a:1, b:2}, because "k=" splits to one element.
		if (linkInfo != null && linkInfo.getHead() != null) {
			postParams = new HashMap<String, String>();
			String[] firstSplits = linkInfo.getHead().split("&");
			for (int i = 0; i < firstSplits.length; i++) {
				String para = firstSplits[i];
				String[] secondSplits = para.split("=");
				if (secondSplits != null && secondSplits.length == 2) {
					postParams.put(secondSplits[0], secondSplits[1]);
				}
			}

			// Adds the link's URL parameters with "&" when the url already has a query. A "?" at
			// index 0 does not count, so such a url gets a second "?".
			if(url.indexOf('?') > 0) {
				webView.loadUrl(url + "&" + linkInfo.getUrlParams(), postParams);
			}else {
				webView.loadUrl(url + "?" + linkInfo.getUrlParams(), postParams);
			}
		}else {
			Log.i("cjp", "loadUrl, is not use linkUtils(moreLink ");
			webView.loadUrl(url);
		}
	}

	/**
	 * Exposes obj to page scripts under the fixed name "dorvetra"; a null obj is skipped.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setJsObject(Object obj) {
		if (obj != null) {
			webView.addJavascriptInterface(obj, JS_BRIDGE_NAME);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJsObject(Object obj, String jsName) {
		if (obj != null) {
			webView.addJavascriptInterface(obj, jsName);
		}
	}

	/**
	 * Positions only the web view; every other child keeps the frame it got in the constructor.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int webTop = TitleBarView.barHeight;
		if(Build.VERSION.SDK_INT >= 19 ){
			webTop += Utils.getStatusBarHeight(currentActivity);
		}
		// A fully transparent title-bar color lets the page fill the whole view under the bar;
		// otherwise the page starts at barHeight plus the status bar on API 19 and above.
		if((titleBarColor & 0xff000000) == 0){
			webView.layout(l, t, r, b);
		}else {
			webView.layout(l, webTop, r, b);
		}
	}

	/**
	 * With the confirm panel open, back only closes it; otherwise it acts like the title bar's
	 * back button (action 0).
	 */
	public void handleBack() {
		if (labelShown) {
			hideConfirmPanel();
		} else {
			onTitleBarAction(0);
		}
	}

	/**
	 * Decodes ids set in the constructor and by MSG_SHOW_LABEL into listener actions.
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();

		// Tip labels carry ID_MENU_BASE plus their index, so id 1003 reports onAction(3).
		if (vid >= ID_MENU_BASE) {
			vid -= ID_MENU_BASE;
			if (listener != null) {
				listener.onAction(vid);
			}
		} else if (vid == TOP_BUTTON_ID || vid == ID_CANCEL_BUTTON) {
			hideConfirmPanel();
		} else if (vid == TOP_BUTTON_ID_ALT) {
			hideConfirmPanel();
			if (listener != null) {
				listener.onAction(0);
			}
		}
	}

	/**
	 * Action 0 is back; any other value is share when the link is share-enabled, and a reload of
	 * fallbackUrl otherwise.
	 */
	@Override
	public void onTitleBarAction(int action) {
		if(action == 0) {
			if (backEnabled && !loadError && webView.canGoBack()) {
				String s = webView.getUrl();
				// A page whose URL contains this path also finishes the activity, but the steps
				// below still run.
				if(s.contains("webnews/mypkgs")){
					currentActivity.finish();
				}
				tipLabel.setVisibility(View.GONE);
				buyView.setVisibility(View.GONE);
				webView.goBack();
			} else if (listener != null) {
				listener.onBack();
			}
		}else {
			// Falls back to the link URL when no share URL was set, then asks the page for a share
			// link.
			if (linkInfo != null && "1".equals(linkInfo.getIsShare()) ) { // share
				if(linkInfo.getShareUrl() == null || linkInfo.getShareUrl().equals("")){
					linkInfo.setShareUrl(linkInfo.getLinkUrl());
				}
				// The script result isn't awaited, so shareContent below still holds the page's
				// earlier shareLink reply, if any. On a first tap it is null and the native share
				// runs. Once the page has sent a non-empty link, shareLink does the sharing
				// itself.
				webView.loadUrl("javascript:getShareLink()");
				if(shareContent == null){
					ShareData data = new ShareData(224, linkInfo.getOrid(), linkInfo.getShareTitle(), linkInfo.getShareDes(), linkInfo.getShareIcon(), linkInfo.getShareUrl());
					data.share(currentActivity, data);
				}else {
					if (shareContent.equals("")){
						ShareData data = new ShareData(224, linkInfo.getOrid(), linkInfo.getShareTitle(), linkInfo.getShareDes(), linkInfo.getShareIcon(), linkInfo.getShareUrl());
						data.share(currentActivity, data);
					}
				}

			}else {
				// With no fallbackUrl this action does nothing.
				if (fallbackUrl != null) {
					tipLabel.setVisibility(View.GONE);
					buyView.setVisibility(View.GONE);
					webView.loadUrl(fallbackUrl);
				}
			}
		}
	}

	/**
	 * ID_MASK_VIEW and ID_CONFIRM_BUTTON equal TOP_BUTTON_ID and TOP_BUTTON_ID_ALT. ID_MENU_BASE
	 * must stay above every fixed id, because onClick treats any id at or above it as a tip index.
	 */
	public static final int	 ID_MASK_VIEW		= 10;
	public static final int	 ID_CONFIRM_BUTTON	= 11;
	public static final int	 ID_CANCEL_BUTTON	= 12;
	public static final int	 ID_MENU_BASE	= 1000;
	public static final int	 DEFAULT_HEIGHT	= 2000;
	public static final int             REQUEST_GROUP_TOPIC		= 40001;
	public static final int             REQUEST_TOPIC_COMMENT	= 40002;

	/**
	 * Of these callbacks, code in this class calls only onAction and onBack.
	 */
	public interface XbWebViewListener {
		void onAction(int action);

		void onMessageBox(int btnId);

		void openOutUrl(String url);

		void onDorvetraUrl(char action, String dorvetra);

		void onBack();
	}

	public ValueCallback<Uri> getUploadCallback(){
		return uploadMessage;
	}

	public ValueCallback<Uri[]> getUploadCallbackArray() {
		return uploadMessageArray;
	}

	/**
	 * Calls the page's loginCallBack with the current session id wrapped in double quotes.
	 */
	public void sendLoginToWeb() {
		Log.i("cjp", "do loginCallBiack, send Message(sid) == " + AppServices.getIdentify().getSid());
		this.webView.loadUrl("javascript:loginCallBack(\"" + AppServices.getIdentify().getSid() + "\")");
	}

	public String getCallbackUrl(){
		return jsCallbackUrl;
	}

	/** A page of the app's own server: same scheme, host and port as SERVER_HOST. */
	private static boolean isAppPage(String url) {
		// Scheme and host compare case-insensitively, and a null page URL is never an app page.
		if (url == null)
			return false;
		Uri page = Uri.parse(url);
		Uri own = Uri.parse(Constant.SERVER_URL_PREFIX);
		return own.getScheme().equalsIgnoreCase(page.getScheme()) && own.getHost().equalsIgnoreCase(page.getHost())
				&& own.getPort() == page.getPort();
	}


	public WebView getWebView() {
		return webView;
	}

	/**
	 * onLayout sets the web view's frame again on the next layout pass.
	 */
	public void setWebViewLayout(int l, int t, int r, int b){
		webView.layout(l, t, r, b);
	}

	public void reload(){
		webView.reload();
	}

	/**
	 * Its methods run on the WebView's bridge thread, not the UI thread; it reads and writes the
	 * outer view's fields directly.
	 */
	public class JsInterface {
		private Context context;
		private WebView webView;

		public JsInterface(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}

		/**
		 * Callable by the page; does nothing.
		 */
		@JavascriptInterface
		public void onEmpty(){

		}

		@JavascriptInterface
		public void onNoop(String data){
		}

		/**
		 * Stores the page's callback URL before the activity is told of success, so the activity
		 * can read it through getCallbackUrl.
		 */
		@JavascriptInterface
		public void onSuccess(String callbackUrl) {
			System.out.println("success:" + callbackUrl);
			jsCallbackUrl = callbackUrl;
			if (activityHandler != null) {
				Message msg = activityHandler.obtainMessage(MSG_LOGIN_SUCCESS);
				msg.sendToTarget();
			}
		}

		/**
		 * Same as onSuccess, but reports MSG_LOGIN_FAILED.
		 */
		@JavascriptInterface
		public void onCallback(String callbackUrl) {
			jsCallbackUrl = callbackUrl;
			if (activityHandler != null) {
				Message msg = activityHandler.obtainMessage(MSG_LOGIN_FAILED);
				msg.sendToTarget();
			}
		}

		/**
		 * Stores what the page sends; an empty string only records that, so the next title-bar
		 * share falls back to the link's own data. A non-empty value is shared right away as the
		 * URL.
		 */
		@JavascriptInterface
		public void shareLink(String data){
			if(data != null) {
				shareContent = data;
				if(shareContent == null || shareContent.equals("")){
					return;
				}
				ShareData shareData = new ShareData(224, linkInfo.getOrid(), linkInfo.getShareTitle(), linkInfo.getShareDes(), linkInfo.getShareIcon(), shareContent);
				shareData.share(currentActivity, shareData);
			}
		}

		/**
		 * Lets the page ask for the app's login state.
		 */
		@JavascriptInterface
		public boolean isLoginJs(){
			return AppServices.user.isLogin();
		}

		/**
		 * Builds a flat JSON object. The channelCode, version and clientType "0" keys are always
		 * present; sid, imsi and imei are added only when pageUrl passes isAppPage, and a null sid
		 * becomes "".
		 */
		@JavascriptInterface
		public String getUserInfoJson(){
			java.util.HashMap<String,String> info = new HashMap<String, String>();
			Identify identify = AppServices.getIdentify();
			// The session and the phone's ids go only to pages of the app's own server.
			if (isAppPage(pageUrl)) {
				info.put("sid", identify.getSid() == null ? "" : identify.getSid());
				info.put("imsi", AppServices.imsi);
				info.put("imei", identify.getImei());
			}
			info.put("channelCode", String.valueOf(identify.getAppInfo().getChannelCode()));
			info.put("version", identify.getAppInfo().getVersion());
			info.put("clientType", "0");
			return new JSONObject(info).toString();
		}

		/**
		 * Any non-null argument shows a fixed toast; null is ignored.
		 */
		@JavascriptInterface
		public void showUnsupported(String data){
			if (data != null) {
				ToastUtil.show(context, "该功能以下架。");
			}
		}

		/**
		 * Without a login it opens login and stops. Otherwise it reads commentId as an int and
		 * replySuberId as a string passed to NumberParser.parseInt with 0. Missing keys leave 0,
		 * and malformed JSON shows a toast instead of opening the screen.
		 */
		@JavascriptInterface
		public void openCommentReply(String content){
			Logger.log("cjp","handleCommentFunc  ======= " + content);
			if(!AppServices.user.isLogin()) {
				LoginHelper.getInstance().login(currentActivity);
				return;
			}
			JSONObject jsonObject = null;
			int commentId = 0;
			int replySuberId = 0;
			try {
				jsonObject = new JSONObject(content);
				if(jsonObject.has("commentId")){
					commentId = jsonObject.getInt("commentId");
				}
				if(jsonObject.has("replySuberId")){
					// The replySuberId value is read as a string, not with getInt, before
					// NumberParser converts it.
					replySuberId = NumberParser.parseInt(jsonObject.getString("replySuberId"), 0);
				}
			} catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(currentActivity, MiguTopicCommentActivity.class);
			intent.putExtra("com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_TYPE", 1);
			intent.putExtra("com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_ID", commentId);
			intent.putExtra("com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERID", replySuberId);
			currentActivity.startActivity(intent);
		}

		/**
		 * Records the page's value, then starts the login flow.
		 */
		@JavascriptInterface
        public void onJsLoaded(String isLoad){
            jsLoadState = isLoad;
			Log.i("cjp", "jsIsLoad  == " + jsLoadState);
			// 确认页面加载完毕后 ， 触发登录检查；
			LoginHelper.getInstance().login(currentActivity);
        }
		
		/**
		 * Hands a non-null link to TitleMore.dealMoreLink with an empty third argument.
		 */
		@JavascriptInterface
		public void openUrl(String data) {
			if(data != null){
				TitleMore.dealMoreLink(data, currentActivity, "");
			}
		}

		/**
		 * Opens the comment screen with type 0 and the content parsed as its id; without a login
		 * it opens login instead.
		 */
		@JavascriptInterface
		public void openTopicComment(final String content){
			Log.i("cjp", "Review ======= " + content);
			if(!AppServices.user.isLogin()) {
				LoginHelper.getInstance().login(currentActivity);
			}else {
				Intent intent = new Intent(currentActivity, MiguTopicCommentActivity.class);
				intent.putExtra("com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_TYPE", 0);
				intent.putExtra("com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_ID", NumberParser.parseInt(content, 0));
				currentActivity.startActivity(intent);
			}
		}

		/**
		 * Replaces the view's url field and posts MSG_LOAD_URL, so loadUrl runs on the handler's
		 * thread. A null value shows the toast and then reaches loadUrl, which shows the error
		 * page.
		 */
		@JavascriptInterface
        public void openGroupLink(final String url){
            Log.i("cjp", "quanzi   url = " + url);
            if(url == null || url.equals("")){
				ToastUtil.show(currentActivity, "链接错误，请重试...");
			}
			if(mHandler != null){
            	XbWebView.this.url = url;
            	mHandler.obtainMessage(MSG_LOAD_URL).sendToTarget();
            }
        }

		/**
		 * Requires a login, copies groupId, groupName and an optional callback from the JSON, and
		 * starts the publish screen for result REQUEST_GROUP_TOPIC. Malformed JSON shows a toast.
		 */
		@JavascriptInterface
		public void openTopicPublish(String data){
			Log.i("cjp", "topic ======= " + data);
			JSONObject jsonObject = null;
			if(!AppServices.user.isLogin()) {
				LoginHelper.getInstance().login(currentActivity);
				return;
			}

			try {
				jsonObject = new JSONObject(data);
				String groupId = "";
				String groupName = "";
				if(jsonObject.has("groupId")){
					groupId = jsonObject.getString("groupId");
				}

				if(jsonObject.has("groupName")){
					groupName = jsonObject.getString("groupName");
				}
				if(jsonObject.has("callback")){
					jsCallbackUrl = jsonObject.getString("callback");
				}

				Intent intent = new Intent(currentActivity, MiguGroupTopicPublish.class);
				intent.putExtra("com.bribeno.module.group.activity.MiguGroupTopicPublish.INTENT_GROUP_ID", NumberParser.parseInt(groupId,0));
				intent.putExtra("com.bribeno.module.group.activity.MiguGroupTopicPublish.INTENT_GROUP_NAME", groupName);
				currentActivity.startActivityForResult(intent, REQUEST_GROUP_TOPIC);
			} catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.toast_super_tip),Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Posts what 11 so UiHandler does the back step on its own looper.
		 */
		@JavascriptInterface
		public void goBackFromJs(){
			mHandler.obtainMessage(TOP_BUTTON_ID_ALT).sendToTarget();
		}

	}


}
