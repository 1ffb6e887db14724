/*
 * Hosts a page inside the app and decides, link by link, whether it loads in place, opens a new
 * screen or hands off to a system intent. It also exposes a "kf" JavaScript bridge through which
 * the page can ask for login, sharing, purchases, topic posting and comments. Bridge methods and
 * client callbacks only record state, such as the target url, the page's callback name or the load
 * flag, and post codes to ActionHandler. ActionHandler then does the loading, progress and back
 * work on the thread that built the view. Callers set linkUtils and the home-page flag, then call
 * loadUrl(). The host activity receives the request codes 11, REQUEST_CODE_GROUP and
 * REQUEST_CODE_TOPIC, and the uiHandler receives MSG_WHAT_PICUPDATE and MSG_WHAT_VEDIOUPDATE,
 * reading the page callback through getJscallbackSuccess().
 */
package com.dorvetra.migu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dorvetra.bean.ShareBean;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ShareData;
import com.dorvetra.group.activity.GroupWebActivity;
import com.dorvetra.group.activity.MiguGroupTopicPublish;
import com.dorvetra.group.activity.MiguTopicCommentActivity;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.GiftDialogActivity;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.parentclass.activity.ClassBuyActivity;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.special.activity.SpecialActivity;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.util.ExternalLinkUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements LoadingUI.Callback so it can pass itself to LoadingUI.setup. The loading overlay is
 * started and stopped only through ActionHandler messages.
 */
public class GroupWebView extends WebView implements LoadingUI.Callback{



	/**
	 * The owning activity. It launches every intent and dialog here, receives the activity results
	 * for the request codes, and is finished by onBack.
	 */
	private Activity act;
	/**
	 * Points at this view, so the anonymous client callbacks and loadUrl() can reach the outer
	 * view. KfJsObject has its own field with the same name, which shadows this one inside the
	 * bridge.
	 */
	private GroupWebView webView;
	private LoadingUI loadingUI;
	/**
	 * Read only by onBack. Even when true, history is used only if no load error has been recorded
	 * and the view can go back.
	 */
	public boolean useHistory = true;//true : onBack not finish, them.
	public boolean usePageTitle = false;
	/**
	 * Set by onReceivedError, and nothing in this class clears it. After the first failed load,
	 * onBack always finishes the activity instead of stepping back through the error page.
	 */
	private boolean isLoadError = false;
	/**
	 * Held so the result of the chooser launched with request code 11 can be delivered. This one
	 * takes the single-Uri form, and the next one takes the Uri[] form from onShowFileChooser.
	 */
	private ValueCallback<Uri> mUploadMessage; 
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Name of the page's JavaScript function to call when a native action finishes. Every
	 * chooseImage, chooseVideo and handle* call overwrites it, so only the most recent request's
	 * callback is kept.
	 */
	private String jscallbackSuccess;
	/**
	 * Set by loginFlag. After SSO completes, "true" makes ActionHandler call the page's
	 * loginCallBack, and any other value, including the initial empty string, reloads the page.
	 */
	private String jsIsLoad = "";
	/**标记Url加载地址**/
	private String url = "";
	/** 标志是否是首页  **/
	private boolean isGroupHomePage = false;
	//分享时所需链接
	private String currentShareLink;
	/**
	 * Codes posted to actionHandler. ActionHandler's switch matches only SHOWPROGRESSBAR,
	 * HIDEPROGRESSBAR, LOADURL, SETHEADPARAMS and DEAL_JS_BACK_ACTION; any other code is ignored
	 * there.
	 */
	public static final int MSG_WHAT_SHOWACTIONBAR = 1;
	public static final int MSG_WHAT_SHOWPROGRESSBAR = 2;
	public static final int MSG_WHAT_HIDEPROGRESSBAR = 3;
	public static final int MSG_WHAT_SHOWOPTIONMENU = 4;
	public static final int MSG_WHAT_HIDEOPTIONMENU = 5;
	public static final int MSG_WHAT_LOADURL = 6;
	public static final int MSG_WHAT_SHOWGOODSBAR = 7;
	public static final int MSG_WHAT_CHANGETITLECOLOR = 8;
	public static final int MSG_WHAT_SHOW_MSGBOX = 9;
	public static final int MSG_WHAT_SETHEADPARAMS = 10;
	public static final int MSG_WHAT_DEAL_JS_BACK_ACTION = 11;
	
	private boolean canOpenUrl = false;

	/** 图片更新布局  **/
	public static final int MSG_WHAT_PICUPDATE=100;
	/**视频更新布局**/
	public static final int MSG_WHAT_VEDIOUPDATE=101;
	/** 发布话题的RequestCode **/
	public static final int REQUEST_CODE_GROUP = 40001;
	/** 调用评论的RequestCode **/
	public static final int REQUEST_CODE_TOPIC = 40002;
	
	/**
	 * Shared by every instance and created lazily on the first login request with whatever context
	 * is at hand. ActionHandler hands the same object to doMiguSSOHandler, so the request and its
	 * answer use one helper.
	 */
	private static AuthnHelper authnHelper;
	
	//线程通信
	public ActionHandler actionHandler = new ActionHandler(this);
	/**
	 * Supplied by the host and may be null. Only the media-choice bridge methods post to it, and
	 * they skip the post when it is null.
	 */
	private Handler uiHandler;

	/**
	 * Only configures the view and does not load anything. The caller must call loadUrl() after
	 * setting url-related state such as linkUtils.
	 */
	public GroupWebView(Activity activity,String url, Handler handler) {
		super(activity);
		act = activity;
		this.url  = url;
		this.uiHandler = handler;
		webView = this;
		// Remote debugging of page contents is turned on only on API 19 or later and only when the
		// app is built debuggable.
		if (Build.VERSION.SDK_INT >= 19
				&& (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			setWebContentsDebuggingEnabled(true);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}
 
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The match is case-insensitive and anywhere in the URL, so any link containing
				// "//loginflag" starts SSO instead of navigating. The login outcome arrives later
				// as a message on actionHandler.
				if (url.toLowerCase().contains("//loginflag")) {
					if(authnHelper==null){
						authnHelper = new AuthnHelper(act);
					}
					UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
				} else {
					// For a matching download link, it tries to start a fixed launcher activity of
					// another installed app. If startActivity throws, url is replaced with a store
					// page and falls through to the checks below. That page does not start with
					// the server prefix, so it ends up opening in WebAct.
					if(url.contains("peasplanet.xyani.com/download/")){
						try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
					    intent.addCategory(Intent.CATEGORY_LAUNCHER);
					    ComponentName cn = new ComponentName("com.xyani.peasplanet", "com.unity3d.player.UnityPlayerNativeActivity");
					    intent.setComponent(cn);
					    act.startActivity(intent);
					    return true;
					    }catch(Exception e) {
					    	url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.xyani.peasplanet";
					    }
					}
					// For links on the app's own server: on the group home page, the link opens in
					// a new GroupWebActivity and the home page stays put. Otherwise the url field
					// is updated and MSG_WHAT_LOADURL is posted, so ActionHandler loads it in this
					// view.
					if (url.startsWith(Constant.SERVER_URL_PREFIX)) {
						if(isGroupHomePage && act != null){
							Intent intent = new Intent(act, GroupWebActivity.class);
							intent.putExtra("title", "");
							intent.putExtra("jsEnabled", true);
							intent.putExtra("finishAni", 5);
							intent.putExtra("url", url);
							intent.putExtra("titleColor", 16777130);
							intent.putExtra("hasTitlebar", false);
							act.startActivity(intent);
						}else if(actionHandler != null){
							webView.url = url;
							actionHandler.obtainMessage(MSG_WHAT_LOADURL).sendToTarget();
						}
					} else if (url.startsWith("tel:")) {
						// 调用拨打电话程序
						act.startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse(url)));
					} else if (url.startsWith("mailto:")) {
						// 调用发送邮件程序
						url = url.replaceFirst("mailto:", "").trim();
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("plain/text").putExtra(Intent.EXTRA_EMAIL,
								new String[] { url });
						act.startActivity(i);
					} else if (url.startsWith("geo:")) {
						// 调用打开地图程序定位到所给经纬度
						Intent searchAddress = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						act.startActivity(searchAddress);
					} else if (url.startsWith("tmall:")) {
						// tmall 链接不处理
					} else if(url.startsWith("xbmg://moreLink")){
						// Custom moreLink links go to TitleMore with the group-specific handler,
						// not the generic dealMoreLink used by the bridge's moreLink.
						TitleMore.dealMoreLinkByGroup(url, act, "");
					} else {
						// Any other link, such as another site over http or https, opens in a
						// separate WebAct screen rather than in this view.
						Intent intent = new Intent(act, WebAct.class);
						intent.putExtra("title", "");
						intent.putExtra("jsEnabled", true);
						intent.putExtra("finishAni", 5);
						intent.putExtra("url", url);
						intent.putExtra("titleColor", -6630550);
						act.startActivity(intent);
					}
				}
				// Returning true for every URL means the engine never navigates on its own.
				// In-place loads happen only through MSG_WHAT_LOADURL, and a tmall: link therefore
				// goes nowhere.
				return true;
			}
 
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith("http://")) {
					actionHandler.obtainMessage(MSG_WHAT_SHOWPROGRESSBAR).sendToTarget();
				}
			}
 
			@Override
			public void onPageFinished(WebView view, String url) {
				if (url.startsWith("http://")||url.startsWith("https://")) {
					actionHandler.obtainMessage(MSG_WHAT_HIDEPROGRESSBAR).sendToTarget();
				}
			}
 
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// -2 is the host-lookup error code in the WebViewClient constants. In that case a
				// plain-text no-network message replaces the page.
				if(errorCode == -2) {
					webView.loadDataWithBaseURL(null, "网络连接失败，请检查网络……",
							"text/html", "utf-8", null);
				}else{
					// For any other error, an inline page shows the code in its title and the
					// engine's description, or a fallback text when that is null or empty. Because
					// isLoadError is then set, back finishes the activity instead of returning to
					// the failed page.
					webView.loadData("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>出错了:"+errorCode+"</title></head><body><p>"+(description != null && !"".equals(description) ? description : "您正在访问错误的内容")+"</p></body><html>" ,"text/html; charset=UTF-8",null);
				}
				isLoadError = true;
			}
 
		});
 
		setWebChromeClient(new WebChromeClient() {
 
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
 
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
 
			// All three openFileChooser variants do the same thing: they keep the single-Uri
			// callback and open a chooser for any file type under request code 11, whatever accept
			// type the page asked for.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				act.startActivityForResult(Intent.createChooser(i, "File Browser"), 11);
			}
 
			public void openFileChooser(ValueCallback uploadMsg,String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				act.startActivityForResult(Intent.createChooser(i,"File Browser"), 11);
			}
 
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				act.startActivityForResult( Intent.createChooser(i, "File Browser"), 11);

			}

			// Returning true tells the engine the callback will be answered later. The accept
			// types in fileChooserParams are ignored, and any file type is offered.
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
				mUploadCallbackAboveL = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				act.startActivityForResult(Intent.createChooser(i, "File Browser"), 11);
				return true;
			}
			
			// The dialog cannot be cancelled, so the page's alert() is always released through OK
			// calling result.confirm(). Returning true stops the engine from showing its own
			// dialog.
			@Override
	        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(act);
	            builder.setTitle("提示对话框");
	            builder.setMessage(message);
	            builder.setPositiveButton(android.R.string.ok,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.confirm();
	                        }
	                    });
	            builder.setCancelable(false);
	            builder.create();
	            builder.show();
	            return true;
	        }
	 
	        @Override
	        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(act);
	            builder.setTitle("来自星宝世界的提示");
	            builder.setMessage(message);
	            builder.setPositiveButton(android.R.string.ok,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.confirm();
	                        }
	                    });
	            builder.setNegativeButton(android.R.string.cancel,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.cancel();
	                        }
	                    });
	            builder.setCancelable(false);
	            builder.create();
	            builder.show();
	            return true;
	        }
	 
	        @Override
	        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// No dialog is ever shown for prompts. Each one is cancelled at once, so the
				// page's prompt() returns null.
				result.cancel();
				return true;
	        }
		});
 
		WebSettings settings = getSettings();
		// Every @JavascriptInterface method of KfJsObject becomes callable from the page as
		// kf.<method>(...).
		addJavascriptInterface(new KfJsObject(act, this), "kf");
		if (Build.VERSION.SDK_INT >= 16) {
			// On API 16 and later, pages loaded from file URLs cannot read content from other
			// origins.
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Adds an app marker to the engine's default user agent and keeps the original string in
		// front of it.
		settings.setUserAgentString(settings.getUserAgentString()+" miguxingbao/20161220");
 
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 启用或禁用 WebView 以支持使用
																	// JavaScript 打开窗口的功能（window.open()
																	// 方法）。这适用于 JavaScript
																	// 打开窗口，应用程序不支持多个窗口。如果您的应用程序需要支持多个窗口，则应该实现 onCreateWindow(WebView, boolean, boolean,
																	// Message) 事件。

		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启APPCache功能
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(Constant.CACHE_PATH);
 
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
 
		// Puts the loading overlay over this view, scaled by the app's UI scale. ActionHandler
		// uses it to start and stop loading.
		loadingUI = LoadingUI.setup(activity, webView, Manager.getUiTempScale(activity), this);
	}
	
	public void loadUrl() {
		Log.i("cjp", "loadUrl = " + url);
		// A null url shows an inline error page instead of reaching the engine.
		if (url == null) {
			webView.loadData(
					"<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>出错了</title></head><body><p>您正在访问错误的内容</p></body><html>",
					"text/html; charset=UTF-8", null);
		} else {
			if (linkUtils != null && linkUtils.getHead() != null) {
				head = new HashMap<String, String>();
				String[] infos = linkUtils.getHead().split("&");
				for (int i = 0; i < infos.length; i++) {
					String[] param = infos[i].split("=");
					if(param != null && param.length == 2)head.put(param[0], param[1]);
				}
				int indexOf = url.indexOf('?');
				if (indexOf > 0) {
					webView.loadUrl(url + "&" + linkUtils.getUrlParams(), head);
				} else {
					webView.loadUrl(url + "?" + linkUtils.getUrlParams(), head);
				}
			} else {
				Log.i("cjp", "loadUrl, is not use linkUtils(moreLink ");
				webView.loadUrl(url);
			}
		}
	}
	
	/**
	 * Rebuilt from linkUtils on every loadUrl() call and used only as the extra headers of that
	 * call.
	 */
	private Map<String, String> head;
	/** 道具包领取 result   **/
	public ResponseMessage getGiftrq(){
		HttpClient client = Manager.getClientNew();
		String url = Constant.GET_GIFT_URL;
		int result = client.methodGet(url); 
		ResponseMessage rm = new ResponseMessage(result);
		if(result==200){
			MineActivity.mAdBean = null;
			SaxHandler handler = new SaxHandler(rm){
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException {
					// Clears the inherited text buffer at every start tag, so endElement sees only
					// the text of the element just closed.
					text.delete(0, text.length());
					if(localName.equals("res")){
						responseMessage.setResult(attributes);
					}
					
				}
				
				@Override
				public void endElement(String uri, String localName, String qName)throws SAXException {
					if(localName.equals("getPackage")){
						Gson gson = new Gson();
						StringBuilder sb = new StringBuilder();
						sb.append("{\"");
						// Turns the getPackage text into a JSON object of strings before Gson maps
						// it onto AdBean. For example, "a=1,b=2" becomes {"a":"1","b":"2"}.
						sb.append(text.toString().replace("=", "\":\"").replace(",", "\",\""));
						sb.append("\"}");
						MineActivity.mAdBean = gson.fromJson(sb.toString(),AdBean.class);
					}
				}
			};
			
			result = client.toSAXHandler(handler);
			if(result==100){
				return rm;
			}
		}
		return null;
	}

	/** 用于解析网页加载链接的类  **/
	public ExternalLinkUtils linkUtils;
	
	/**
	 * Runs the page's global loginCallBack function with the current sid as a string argument.
	 * ActionHandler uses it when the page has reported itself loaded.
	 */
	public void getJSLoginCallback() {
		Log.i("cjp", "do loginCallBiack, send Message(sid) == " + Manager.getIdentify().getSid());
		String sid = "javascript:loginCallBack(\"" + Manager.getIdentify().getSid() + "\")";
		webView.loadUrl(sid);
	}
	
	/**
	 * Read by the host after a media choice, topic post or comment, to learn which page function
	 * to call back.
	 */
	public String getJscallbackSuccess() {
		return jscallbackSuccess;
	}
	private static final String JS_OBJECT_NAME = "dorvetra";
	/** H5调用外部方法类 */
	public class KfJsObject { 

		private Context context;
		private WebView webView;
		/**
		 * Debounce flag for openUrlByClient: 0 lets a call through, and the call sets it to 1. A
		 * task posted on actionHandler puts it back to 0 after 500 ms, so a second call inside
		 * that window is dropped.
		 */
		private int delayed = 0;

		public KfJsObject(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}
		
		@JavascriptInterface
		public void close() {
		}
		
		@JavascriptInterface
		public void chooseImage(String success) {
			System.out.println("success:"+success);
			jscallbackSuccess  = success;
			if(uiHandler!=null){
				uiHandler.obtainMessage(MSG_WHAT_PICUPDATE).sendToTarget();
			}
		}
		
		//选择视频
		@JavascriptInterface
		public void chooseVideo(String success) {
			// Same as chooseImage, but it posts MSG_WHAT_VEDIOUPDATE so the host starts the video
			// flow.
			jscallbackSuccess  = success;
			if(uiHandler!=null){
				uiHandler.obtainMessage(MSG_WHAT_VEDIOUPDATE).sendToTarget();
			}
		}

		@JavascriptInterface
		public void fullVideo(String url) {
			//fullvideo全屏播放调用
		}

		@JavascriptInterface
		public void sendShareLink(String shareLink) {
			// Shares only when the link is non-empty and linkUtils is set. Title, description,
			// icon and id come from linkUtils, and only the link comes from the page. The share
			// type passed is the fixed value 224.
			if (shareLink != null) {
				currentShareLink = shareLink;
				if (currentShareLink != null && !currentShareLink.equals("") && linkUtils != null) {
					/*******分享H5页面*********/
					ShareData shareData = new ShareData(224,linkUtils.getOrid(),linkUtils.getShareTitle(),linkUtils.getShareDes(),linkUtils.getShareIcon(),currentShareLink);
					SNSShareActivity.share(act, shareData, null);
				}
			} 
			
		}
		
		/**
		 * 参数为 JSON：resType、id、title、description、pic、url
		 * **/
		@JavascriptInterface
		public void shareByClient(String shareLink) {
			// Expects JSON with resType, id, title, description, pic and url. Gson fills
			// ShareBean, and id is turned into a string for ShareData.
			Log.d("cjp","share  ="+shareLink);	
			Gson gson = new Gson();
			ShareBean shareBean = gson.fromJson(shareLink,ShareBean.class);
			ShareData mShareData = new ShareData(shareBean.getResType(), 
					String.valueOf(shareBean.getId()),shareBean.getTitle(),shareBean.getDescription(),shareBean.getPic(),shareBean.getUrl());
			SNSShareActivity.share(act, mShareData, null);
		}
		
		@JavascriptInterface
		public boolean checkLoginState() {
			// Answered directly to the page, because the call returns a value synchronously.
			return Manager.accountInfo.isLogin();
		}
		
		@JavascriptInterface
		public String getHeadParams() {
			// Builds a JSON object of the current identity fields plus two fixed source and
			// app-type values, and returns it to the page as a string.
			Map<String, String> hm = new HashMap<String, String>();
			Identify id = Manager.getIdentify();
			hm.put("uid", String.valueOf(id.getUid()));
			hm.put("pid", id.getVersion().getPid());
			hm.put("ver", id.getVersion().getVer());
			hm.put("mid", String.valueOf(id.getMid()));
			hm.put("did", id.getDid());
			hm.put("sid", id.getSid());
			hm.put("key", id.getKey());
			hm.put("ime", id.getImei());
			hm.put("mgs", id.getMgs());
			hm.put("x-sourceid", "204006");
			hm.put("x-apptype", "3");
			hm.put("imsi", Manager.imsi);
			hm.put("vername", id.getVersion().getVersionLab());
 
			JSONObject jsonObject = new JSONObject(hm);
			String headMsg = jsonObject.toString();
			return headMsg;
		}
		
		@JavascriptInterface
		public void loginFlag(String isLoad) {
			// Records whether the page says it has loaded before starting SSO. ActionHandler reads
			// it when login finishes to choose between the JS callback and a full reload.
			jsIsLoad = isLoad;
			Log.i("cjp", "jsIsLoad  == " + jsIsLoad);
			
			if(authnHelper==null){
				authnHelper = new AuthnHelper(context);
			}
			UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
		}

		@JavascriptInterface
		public void moreLink(String link) {
			if (link != null) {
				// Goes through TitleMore.dealMoreLink, unlike moreLink URLs caught in
				// shouldOverrideUrlLoading, which use dealMoreLinkByGroup.
				TitleMore.dealMoreLink(link, act, "");
			}
		}

		@JavascriptInterface
		public void openUrlByClient(String loadUrl) {
			Log.i("cjp", "quanzi   url = "+loadUrl);
			// A null or empty link only shows a toast and never touches the debounce flag.
			if(loadUrl == null || loadUrl.equals("")){
				MiguToast.showToast(act, "链接错误，请重试...");
				return;
			}
			if(delayed <= 0){
				delayed = 1;
				// The routing order differs from shouldOverrideUrlLoading. moreLink comes first,
				// then any link outside the server prefix opens WebAct, and server links open a
				// new GroupWebActivity on the home page or load in place otherwise.
				if(loadUrl.startsWith("xbmg://moreLink")){
					TitleMore.dealMoreLinkByGroup(loadUrl, act, "");
				}else if(!loadUrl.startsWith(Constant.SERVER_URL_PREFIX)){
					Intent intent = new Intent(act, WebAct.class);
					intent.putExtra("title", "");
					intent.putExtra("jsEnabled", true);
					intent.putExtra("finishAni", 5);
					intent.putExtra("url", loadUrl);
					intent.putExtra("titleColor", -6630550);
					act.startActivity(intent);
				}else if(isGroupHomePage && act != null){
					Intent intent = new Intent(act, GroupWebActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("jsEnabled", true);
					intent.putExtra("finishAni", 5);
					intent.putExtra("url", loadUrl);
					intent.putExtra("titleColor", 16777130);
					intent.putExtra("hasTitlebar", false);
					act.startActivity(intent);
				}else if(actionHandler != null){
					GroupWebView.this.url = loadUrl;
					actionHandler.obtainMessage(MSG_WHAT_LOADURL).sendToTarget();
				}
				// The reset is posted even when no branch above ran, so the 500 ms window always
				// follows an accepted call.
				actionHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						delayed = 0;
					}
				}, 500);
				

			}

		}
		
		/**
		 * 星宝世界买套
		 */
		@JavascriptInterface
		public void buyThePkg(String strInfo){
			try {
				JSONObject jsonObject = new JSONObject(strInfo);
				String specialOrid_key = "vipOrid";
				String specialName_key = "vipName";
				String price_key = "price";
				String totalPrice_key = "totalPrice";
				String classOrid_key = "classOrid";
				String specialOrid = jsonObject.getString(specialOrid_key);
				String specialName = jsonObject.getString(specialName_key);
				String price = jsonObject.getString(price_key);
				String totalPrice = jsonObject.getString(totalPrice_key);
				String classOrid = jsonObject.getString(classOrid_key);
				
				// 288 and 304 are passed as given to the bean constructors. The special's orid,
				// name and prices come from the page, and its state is 0.
				SpecialBean specialBean = new SpecialBean(288);
				specialBean.setOrid(specialOrid);
				specialBean.setName(specialName);
				specialBean.setOldPrice(StringUtil.toInt(totalPrice,0));
				specialBean.setSprice(StringUtil.toInt(price,0));
				specialBean.setState(0);
				
				ParentClassBean classBean = new ParentClassBean(304);
				classBean.setOrid(classOrid);

				if(specialBean.getSprice() ==0 || specialBean.getOldPrice() == 0){
					Toast.makeText(context, context.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
					return ;
				}
				//购买
				Intent intent = new Intent(context, ClassBuyActivity.class);
				intent.putExtra("com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_SPECIAL", specialBean);
				intent.putExtra("com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_PARENTCLASS", classBean);
				context.startActivity(intent);
			} catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
			}
		}

		/** H5话题发布时回调 **/
		@JavascriptInterface
		public void handleTopicFunc(String topic) {
			Log.i("cjp", "topic ======= "+topic);
			// When the user is not logged in, it only starts SSO. The topic request itself is not
			// kept, so nothing is published after login from this call.
			if (!Manager.accountInfo.isLogin()) {
				if (authnHelper == null) {
					authnHelper = new AuthnHelper(act);
				}
				UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
			} else {
				// A missing or non-numeric groupId becomes 0 when passed on. A missing groupName
				// stays empty, and the page callback is stored only when given.
				String groupId = "";// 圈子ID,gid/bid
				String groupName = "";// 圈子名称
				try {
					JSONObject jsonObject = new JSONObject(topic);
					if (jsonObject.has("groupId")) {
						groupId = jsonObject.getString("groupId");
					}
					if (jsonObject.has("groupName")) {
						groupName = jsonObject.getString("groupName");
					}
					if (jsonObject.has("callback")) {
						jscallbackSuccess = jsonObject.getString("callback");
					}

					Intent intent = new Intent(act,
							MiguGroupTopicPublish.class);
					intent.putExtra(
							"com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_ID",
							StringUtil.toInt(groupId, 0));
					intent.putExtra(
							"com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_NAME",
							groupName);
					// The result comes back to the host activity as REQUEST_CODE_GROUP.
					act.startActivityForResult(intent, REQUEST_CODE_GROUP);

				} catch (JSONException e) {
					Toast.makeText(context,
							context.getString(R.string.toast_super_tip),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		/** H5评论回调 **/
		@JavascriptInterface
		public void handleReviewFunc(String review) {
			Log.i("cjp", "Review ======= "+review);
			// The login check works as in handleTopicFunc: without a login, only SSO starts.
			if (!Manager.accountInfo.isLogin()) {
				if (authnHelper == null) {
					authnHelper = new AuthnHelper(act);
				}
				UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
			} else {
				String topicId = "";// 文章Id
				try {
					// Unlike the other handlers, a JSON error here shows the toast and still
					// continues. The comment screen then opens with whatever was read, with
					// topicId at 0 if nothing was.
					JSONObject jsonObject = new JSONObject(review);
					if (jsonObject.has("articleId")) {
						topicId = jsonObject.getString("articleId");
					}
					if (jsonObject.has("callback")) {
						jscallbackSuccess = jsonObject.getString("callback");
					}
				} catch (JSONException e) {
					Toast.makeText(context,
							context.getString(R.string.toast_super_tip),
							Toast.LENGTH_SHORT).show();
				}

				// Type 0 opens the comment screen for an article, identified by articleId
				// converted to int with default 0.
				Intent intent = new Intent(act,
						MiguTopicCommentActivity.class);
				intent.putExtra(
						"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_TYPE",
						0);
				intent.putExtra(
						"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_ID",
						StringUtil.toInt(topicId,
								0));
				act.startActivityForResult(intent, REQUEST_CODE_TOPIC);
			}
		}

		/** H5回复评论回调  type : 1 **/
		@JavascriptInterface
		public void handleCommentFunc(String comment) {
			Log.i("cjp", "handleCommentFunc  ======= "+comment);
			// The login check works as in handleTopicFunc: without a login, only SSO starts.
			if (!Manager.accountInfo.isLogin()) {
				if (authnHelper == null) {
					authnHelper = new AuthnHelper(act);
				}
				UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
			} else {
				int commentId = 0;// 评论ID
				int replySuberId = 0;// 回复评论人ID
				String replySuberName = "";// 回复评论人名称
				try {
					JSONObject jsonObject = new JSONObject(comment);
					if (jsonObject.has("commentId")) {
						// getInt takes a number or a numeric string. A value it cannot convert
						// throws, so the handler shows the toast and opens nothing.
						commentId = jsonObject.getInt("commentId");
					}
					if (jsonObject.has("replySuberId")) {
						// replySuberId is read as a string and converted with default 0, so a
						// non-numeric id becomes 0 instead of failing.
						replySuberId = StringUtil.toInt(
								jsonObject.getString("replySuberId"), 0);
					}
					if (jsonObject.has("suberName")) {
						replySuberName = jsonObject.getString("suberName");
					}
					if (jsonObject.has("callback")) {
						jscallbackSuccess = jsonObject.getString("callback");
					}

					// Type 1 opens the screen as a reply to a comment and carries the comment id
					// and the replied-to user's id and name.
					Intent intent = new Intent(act,MiguTopicCommentActivity.class);
					intent.putExtra("com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_TYPE", 1);
					intent.putExtra(
							"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_ID", commentId);
					intent.putExtra(
							"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERID", replySuberId);
					intent.putExtra(
							"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERNAME", replySuberName);
					act.startActivityForResult(intent, REQUEST_CODE_TOPIC);
				} catch (JSONException e) {
					Toast.makeText(context, context.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
				}
			}
		}

		/** H5寻找回家方法 **/
		@JavascriptInterface
		public void findHomeWay() {
			// Posts to actionHandler so onBack runs on the handler's thread instead of the bridge
			// thread.
			actionHandler.obtainMessage(
					MSG_WHAT_DEAL_JS_BACK_ACTION).sendToTarget();
		}

		@JavascriptInterface
		public void getGift(String url) {
			if (url != null) {
				if (Manager.accountInfo.isLogin() && MineActivity.mAdBean!=null) {
					switch (MineActivity.mAdBean.getState()) {
					case "0":
						ResponseMessage rm  = getGiftrq();
						if(rm!=null){
							// Result 0 opens the gift dialog with isGetgifted "0", and 14007 opens
							// it with "1". Any other result, or a null response, ends in a failure
							// toast.
							if (rm.getResult() == 0 ) {// 领取成功
								Intent giftIntent = new Intent(act,GiftDialogActivity.class);
								giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								giftIntent.putExtra("isGetgifted", "0");
								act.startActivity(giftIntent);
							} else if(rm.getResult() == 14007){//礼包没有
								Intent giftIntent = new Intent(act,GiftDialogActivity.class);
								giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								giftIntent.putExtra("isGetgifted", "1");
								act.startActivity(giftIntent);
							}else {
								MiguToast.showToast(context, "礼包领取失败，请在“我的礼包”中重新领取!");
							}
						}else {
							MiguToast.showToast(context, "礼包领取失败，请在“我的礼包”中重新领取！");
							
						}
						break;
					case "1":
						Intent intent = new Intent(context, SpecialActivity.class);
						intent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID",
								MineActivity.mAdBean.getTopic_orid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
						break;
					case "2":
						Intent mIntent = new Intent(context, SpecialActivity.class);
						mIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID",
								MineActivity.mAdBean.getTopic_orid());
						mIntent.putExtra("com.dorvetra.special.activity.SpecialActivity.NEEDBUY","1");
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(mIntent);
						break;
					default:
						MiguToast.showToast(context, "亲！星小宝开小差，请稍后再试！");
						break;
					}
				}else{
					//H5调用跳转
					
					if(authnHelper==null){
						authnHelper = new AuthnHelper(act);
					}
					UserService.getInstance().doMiguSSO(authnHelper, actionHandler);
				}
					
				
			}
		}
	}
	
	/**
	 * Reloads the current page. ActionHandler uses it after SSO when the page has not reported
	 * itself loaded.
	 */
	public void reloadUrl() {
		webView.reload();
	}
	
	/**
	 * Static, and holding the view only through a WeakReference, so queued messages do not keep
	 * the view alive on their own. It is created during construction, so it runs on the looper of
	 * the thread that built the view.
	 */
	public static class ActionHandler extends Handler {
		private WeakReference<GroupWebView> ref;

		ActionHandler(GroupWebView view) {

			ref = new WeakReference<GroupWebView>(view);

		}

		@Override
		public void handleMessage(Message msg) {
			GroupWebView view = ref.get();
			// Every message is first offered to doMiguSSOHandler. Only when that returns false is
			// msg.what matched against the MSG_WHAT codes below.
			if (UserService.doMiguSSOHandler(msg, authnHelper, view.act)) {
				// 登录完成：H5 已加载则回调 JS，否则重新加载页面
				if (view.jsIsLoad.equals("true")) {
					view.getJSLoginCallback();
				} else {
					view.reloadUrl();
				}
			} else {

				switch (msg.what) {

				/** 显示progressbar **/
				case MSG_WHAT_SHOWPROGRESSBAR:
					view.loadingUI.startLoading(null);
					break;

				case MSG_WHAT_HIDEPROGRESSBAR:
					view.loadingUI.succeedLoading();
					break;
				/** 回到首页 **/
				case MSG_WHAT_DEAL_JS_BACK_ACTION:
					view.onBack();
					break;

				case MSG_WHAT_LOADURL:
					// Calls the engine's loadUrl(String), not the no-argument loadUrl() of this
					// class, so linkUtils headers and URL params are not added for in-place loads.
					view.loadUrl(view.url);
					break;

				case MSG_WHAT_SETHEADPARAMS:
					// Expects a String in msg.obj and passes it, wrapped in single quotes, to the
					// page's setHeadParams. A null or empty value is skipped.
					String headInfo = (String) msg.obj;
					if (headInfo != null && !headInfo.equals("")) {
						view.loadUrl("javascript:" + "setHeadParams("+ "'" + headInfo + "'" + ")");
					}
					break;
				}
			}
		}
	}
	
	/** back  **/
	public void onBack() {
		// Goes back in history only while history is enabled, no load has failed and there is a
		// page to return to. In every other case the activity is finished.
		if (useHistory && !isLoadError &&  canGoBack()) {
			goBack();
		} else {
			act.finish();
		}
	}
	
	/**
	 * Decides how same-server links are routed in both shouldOverrideUrlLoading and
	 * openUrlByClient: true opens them in new GroupWebActivity screens, false loads them in place.
	 */
	public void setGroupHomePage(boolean isGroupHomePage) {
		this.isGroupHomePage = isGroupHomePage;
	}
	

}
