/*
 * Shows a popup ad as a transparent outer layout that holds a rounded panel with a WebView, and a
 * close button below the panel. The view starts hidden and appears only when the INDEXPOP page it
 * loads finishes or fails. The page's script calls a bridge named "kf", and the bridge acts only
 * while the WebView is on INDEXPOP's scheme and host. Through it, the page can claim a gift over
 * HTTP, open SpecialActivity, report a show flag, or start SSO login, whose result UIHandler
 * handles. The activity and the views are held in static fields, so each new instance replaces the
 * ones set by the one before.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.google.gson.Gson;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.GiftDialogActivity;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.special.activity.SpecialActivity;
import com.dorvetra.util.PrefUtil;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class XingBookadUI extends RelativeLayout implements View.OnClickListener{
	/**
	 * Set by every constructor; the bridge and UIHandler use it to start activities and to finish
	 * the host screen.
	 */
	private static Activity act;
	private static RelativeLayout contentView,wcontentView;
	private static ImageButton closeView;
	/**
	 * Created lazily in getGift and reused, then read by UIHandler when the SSO result arrives.
	 */
	private static AuthnHelper authnHelper;
	public static final int DELAY_MESSAGE=1;
	private AlertDialog mCloseDialog;
	private UIHandler uiHandler=new UIHandler(this);
	private float uiScale;
	private int screenWidth;
	/**
	 * Design sizes scaled by uiScale; at uiScale 1.5 the panel is 880 by 1224 pixels, because int
	 * casts truncate 880.5 to 880.
	 */
	private static final int BASE_HEIGHT=816;
	private static final int BASE_WIDTH=587;
	private static final int BASE_RADIU=35;
	public static WebView mWebView;
	private AdBean mAdBean;
	/**
	 * Volatile because onPageStarted writes it on the UI thread, while JavascriptInterface methods
	 * read it on a WebView background thread.
	 */
	private volatile String currentPageUrl;
	@SuppressLint("NewApi")
	public XingBookadUI(final Activity a,float uiScale,AdBean mAdBean) {
		// The layouts are built on the application context, but the WebView gets the Activity
		// itself.
		super(a.getApplicationContext());
		act=a;
		wcontentView=this;
		this.uiScale=uiScale;
		setBackgroundColor(0x00ffffff);
		this.mAdBean = mAdBean;
		screenWidth=Manager.getScreenWidth(act);
		Context ct=a.getApplicationContext();
		contentView=new RelativeLayout(ct);
		contentView.setId(R.id.adui_contentView);
		// Returning true consumes every touch on the panel, so taps never reach the views behind
		// it.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		mWebView = new WebView(act);
		// At uiScale 2 the radius is 70, and that value is repeated in all eight slots of the
		// corner array.
		int radiu=(int) (uiScale*BASE_RADIU);
		float[] outerRadii={radiu,radiu,radiu,radiu,radiu,radiu,radiu,radiu}; 
		mWebView.setBackgroundColor(0x00000000);
		wcontentView.setBackgroundColor(0x00000000);
		// setBackground exists only from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable, hence the class-level SuppressWarnings.
		if(Build.VERSION.SDK_INT>=16){
			contentView.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0xffffffff));
			mWebView.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0xffffffff));
			wcontentView.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0x00ffffff));
		}
		else{
			contentView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0xffffffff));
			mWebView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0xffffffff));
			wcontentView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00ffffff, outerRadii, 0x00ffffff));
		}
		// The outer box adds 600 scaled pixels of height for the close button. At uiScale 1 it is
		// 587 by 1416, leaving 300 pixels above and below the centered 816-pixel panel.
		LayoutParams lp=new LayoutParams((int)(uiScale*BASE_WIDTH), (int)(uiScale*BASE_HEIGHT+uiScale*600));
		wcontentView.setLayoutParams(lp);
		LayoutParams lp2 = new LayoutParams((int) (uiScale * BASE_WIDTH), (int) (uiScale * BASE_HEIGHT));
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.setLayoutParams(lp2);
		wcontentView.addView(contentView);
		// Two radii are taken off the WebView height so the rounded panel corners stay visible; at
		// uiScale 1 that gives 816 - 70 = 746.
		LayoutParams lp1 = new LayoutParams((int) (uiScale * BASE_WIDTH), (int) (uiScale * BASE_HEIGHT) - radiu*2);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView.setLayoutParams(lp1);
		contentView.addView(mWebView);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//使用当前webView处理跳转
				return true;//true表示此事件在此处被处理，不需要再广播
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// isAppPage reads this URL to decide whether bridge calls are accepted.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showDialog(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// -2 is WebViewClient.ERROR_HOST_LOOKUP, which gets a plain network-failure
				// message; every other error gets a small HTML page with the code in its title.
				if (errorCode == -2) {
					mWebView.loadDataWithBaseURL(null,"网络连接失败，请检查网络……", "text/html", "utf-8", null);
				} else {
					String errorHtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>出错了:" + errorCode + "</title></head><body><p>"
					+ (description==null||"".equals(description)?"您正在访问错误的内容":description) +"</p></body><html>";
					mWebView.loadData(errorHtml, "text/html; charset=UTF-8", null);
				}
				// Errors reveal the view as well, so the user can still reach the close button.
				showDialog(true);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.d("guowtest", "onReceivedTitle");
			}
			
		});
		
		// The bridge is only registered from API 17, where only @JavascriptInterface methods are
		// exposed; below that, getGift and isShow are never called.
		if(Build.VERSION.SDK_INT>=17){
			mWebView.addJavascriptInterface(
				     new KfJsObject(act, mWebView), "kf");
		}
		WebSettings webSettings=mWebView.getSettings();
		// Appends a fixed token to the default user agent, so every request from this WebView
		// carries it.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " miguxingbao/20161220");
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(true);
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webSettings.setDomStorageEnabled(true);//DOM storage API
	    webSettings.setLoadsImagesAutomatically(true);
	    
	    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  
	    webSettings.setAppCacheEnabled(true);  //启用Application Caches
	    webSettings.setAppCachePath(com.dorvetra.common.Constant.CACHE_PATH);//设置缓存Application Caches缓存数据库的路径 
	    
	    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    
	    // A logged-in user with a bean gets state=2 when order_isPopUp is "1", or else state=0
	    // when get_isPopUp is "1". If neither flag is "1", nothing loads and the view stays
	    // hidden. Without a login or a bean, state=0 is loaded.
	    if(mAdBean!=null && Manager.accountInfo.isLogin()){
	    	if("1".equals(mAdBean.getOrder_isPopUp())){
	    		mWebView.loadUrl(com.dorvetra.park.common.Constant.INDEXPOP+"?state=2");
	    	}else if("1".equals(mAdBean.getGet_isPopUp())){
	    		mWebView.loadUrl(com.dorvetra.park.common.Constant.INDEXPOP+"?state=0");
	    	}
	    	
	    }else{
	    	mWebView.loadUrl(com.dorvetra.park.common.Constant.INDEXPOP+"?state=0");
	    }
	    
	    
		closeView =new ImageButton(ct);
		closeView.setOnClickListener(XingBookadUI.this);
		closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		closeView.setBackgroundColor(0x0000ffff);
		closeView.setImageResource(R.drawable.adclose);
		LayoutParams closelp = new LayoutParams((int) (uiScale * 120), (int) (uiScale * 120));
		closelp.topMargin = (int )(uiScale * 100);
		// BELOW refers to the id set on contentView, so the button sits 100 scaled pixels under
		// the panel.
		closelp.addRule(RelativeLayout.BELOW,R.id.adui_contentView);
		closelp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		closeView.setLayoutParams(closelp);
		wcontentView.addView(closeView);
		// Starts hidden; the page-finished and error callbacks reveal it.
		showDialog(false);
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on any click, but only the close button finishes the activity.
		Manager.hideImm(act);
		if(v.equals(closeView)){
			if(act!=null)
				act.finish();
		}
	}
	/**
	 * Exposed to page script as window.kf. Its methods run off the UI thread, which is where
	 * getGiftrq's blocking HTTP call happens.
	 */
	public class KfJsObject {
		private Context context;
		private WebView webView;
		public KfJsObject(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}
		 
		/**
		 * 领取礼包
		 */
		@JavascriptInterface
		public void getGift(String params){
			// Apart from the null check, getGift ignores the content of params; the origin check
			// rejects calls made after navigating to another host.
			if(params!=null && isAppPage(currentPageUrl)){
					if(Manager.accountInfo.isLogin() && MineActivity.mAdBean!=null){
						// The state comes from the shared static MineActivity.mAdBean, not from
						// this view's mAdBean; cases "1" and "2" run the same navigation.
						switch (MineActivity.mAdBean.getState()) {
						case "0":// 领取礼包
							// On HTTP 200, getGiftrq clears MineActivity.mAdBean and refills it
							// from the response.
							ResponseMessage rm=getGiftrq();
							if(rm!=null){
								// Result 0 opens GiftDialogActivity with isGetgifted "0", and
								// 14007 opens it with "1"; any other result, or a null response,
								// shows the retry toast.
								if(rm.getResult()==0){
									Intent giftIntent = new Intent(act, GiftDialogActivity.class);
									giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
									giftIntent.putExtra("isGetgifted", "0");
									act.startActivity(giftIntent);
									act.finish();
								}else if(rm.getResult()==14007){
									Intent giftIntent = new Intent(act, GiftDialogActivity.class);
									giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
									giftIntent.putExtra("isGetgifted", "1");
									act.startActivity(giftIntent);
									act.finish();
								}else{
									MiguToast.showToast(context, "礼包领取失败，请在“我的礼包”中重新领取!");
								}
							}else{
								MiguToast.showToast(context, "礼包领取失败，请在“我的礼包”中重新领取!");
							}
							break;
						case "1":// 跳转星宝专辑页，且弹窗购买
							Intent nIntent = new Intent(context, SpecialActivity.class);
				            nIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID", MineActivity.mAdBean.getTopic_orid());
				            nIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.NEEDBUY", "1");
				            nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            act.startActivity(nIntent);
				            act.finish();
							break;
						case "2":// 跳转星宝
							Intent mIntent = new Intent(context, SpecialActivity.class);
				            mIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID", MineActivity.mAdBean.getTopic_orid());
				            mIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.NEEDBUY", "1");
				            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            act.startActivity(mIntent);
				            act.finish();
							break;

						default:
							break;
						}
						
					}else{
						// With no login or no bean, SSO starts instead, and its outcome comes back
						// to uiHandler.
						if(authnHelper==null){
							authnHelper = new AuthnHelper(act);
						}
						// 点击后触发单点登录
						UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
					}
			}
		}
		/**
		 * 判断星宝dialog显示关闭
		 */
		@JavascriptInterface
		public void isShow(String params){
			// The flag is sent to the server first and then stored locally under "isShow".
			if(params!=null && isAppPage(currentPageUrl)){
				sendShow(params);
				PrefUtil.putString(act, "isShow",params);
			}
		}

	}
	/**
	 * Only scheme and host are compared, ignoring case; port, path and query don't count. An http
	 * page is rejected when INDEXPOP uses https.
	 */
	private static boolean isAppPage(String url){
		if(url==null)
			return false;
		Uri page=Uri.parse(url);
		Uri base=Uri.parse(com.dorvetra.park.common.Constant.INDEXPOP);
		return page.getScheme()!=null && page.getScheme().equalsIgnoreCase(base.getScheme())
				&& page.getHost()!=null && page.getHost().equalsIgnoreCase(base.getHost());
	}
	/**
	 * Returns the parsed message only when the GET returns 200 and toSAXHandler returns 100,
	 * otherwise null.
	 */
	public ResponseMessage getGiftrq(){
		HttpClient client=Manager.getClientNew();
		int result=client.methodGet(com.dorvetra.common.Constant.GET_GIFT_URL);
		ResponseMessage rm=new ResponseMessage(result);
		if(result==200){
			MineActivity.mAdBean=null;
			result=client.toSAXHandler(new SaxHandler(rm){

				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attr) throws SAXException {
					// Emptying text at each element start keeps text from earlier elements out of
					// what endElement reads.
					text.delete(0, text.length());
					// The attributes of "res" set the result code that getGift switches on.
					if(localName.equals("res"))
						responseMessage.setResult(attr);
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if(localName.equals("getPackage")){
						Gson gson=new Gson();
						// the element text is key=value pairs separated by commas; turn it into a JSON object
						StringBuilder json=new StringBuilder("{\""+text.toString().replace("=", "\":\"").replace(",", "\",\"")+"\"}");
						MineActivity.mAdBean=gson.fromJson(json.toString(),AdBean.class);
					}
				}
				
			});
			if(result==100){
				return rm;
			}
		}
		return null;
	}
	/**
	 * Returns null without a request when no ad bean was given; it sends the page's flag as
	 * "state" and the bean's state as "type".
	 */
	public ResponseMessage sendShow(String isShow){
		if(mAdBean==null)
			return null;
		HttpClient client=Manager.getClientNew();
		int result=client.methodGet(com.dorvetra.common.Constant.GET_SHOW_URL,new NameValuePair("state",isShow)
		,new NameValuePair("type",mAdBean.getState()));
		ResponseMessage rm=new ResponseMessage(result);
		if(result==200){
			// Only the res result is taken from this response; the getPackage element is matched
			// but its text is not used.
			result=client.toSAXHandler(new SaxHandler(rm){

				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attr) throws SAXException {
					text.delete(0, text.length());
					if(localName.equals("res"))
						responseMessage.setResult(attr);
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if(localName.equals("getPackage")){
					}
				}
				
			});
			if(result==100){
				return rm;
			}
		}
		return null;
	}
	/**
	 * 根据isshow值决定广告显示隐藏
	 */
	private void showDialog(Boolean isShow){
		// All four views switch together, so the close button is never visible without the page.
		if(isShow){
			closeView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			wcontentView.setVisibility(View.VISIBLE);
		}else{
			contentView.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			closeView.setVisibility(View.GONE);
			wcontentView.setVisibility(View.GONE);
		}
	}
	/**
	 * Static, with a weak reference, so queued SSO messages do not keep this view alive.
	 */
	private static class UIHandler extends Handler {
		public UIHandler(XingBookadUI ptc) {
			this.ref = new WeakReference<XingBookadUI>(ptc);
		}

		private WeakReference<XingBookadUI> ref;

		public static final int MSG_WHAT_DONEDOWNLOAD = 0x01;

		@Override
		public void handleMessage(Message msg) {
			XingBookadUI ptc = ref.get();
			// Once the view has been collected, messages get only default handling.
			if (ptc == null) {
				super.handleMessage(msg);
				return;
			}
			// After a handled SSO message and a successful login, the screen closes when there is
			// no bean or get_isPopUp is "0"; otherwise it stays open.
			if (UserService.doMiguSSOHandler(msg, authnHelper,act)) {
				if(Manager.accountInfo.isLogin()){
					if(MineActivity.mAdBean==null)
						act.finish();
					else{
						if("0".equals(MineActivity.mAdBean.getGet_isPopUp()))
							act.finish();
					}
				}
			} else {
				switch (msg.what) {
				// No work is bound to this code yet; it falls through to default handling.
				case MSG_WHAT_DONEDOWNLOAD:
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}

	}
}
