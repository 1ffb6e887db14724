/*
 * Wraps one web view behind a single API that sends each call to either an X5-based AgentWeb or a
 * system AgentWeb, chosen by the static useX5 flag. init or initAndLoad builds the agent inside a
 * parent view and wires in the chrome and web clients, which are each built with this object.
 * Those methods also put an app token in front of the user agent. Progress updates inject the
 * android_bridge.js asset once per page load. overrideUrlLoading sends each link to another app,
 * to the in-app router, to a plain load, or to a system intent. Requests passed to fetchX5Response
 * or fetchResponse are served from a disk cache under baseUrl, filled by downloads on the executor
 * pool, and loads push saved cookies to the API host first.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.tencent.smtt.sdk.WebView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.interceptor.AppPrefs;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.DeviceUtils;
import com.dorvetra.migu.xbly.utils.FileUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BaseWebView
{
	/**
	 * Log tag used by the injection logging and by the static cookie-sync methods.
	 */
	static String TAG = "WebViewFactory";
	/**
	 * Set by init or initAndLoad. overrideUrlLoading finishes it, and executeScript and
	 * dispatchEvent post to its UI thread, so those need an init call first.
	 */
	public Activity activity;
	/**
	 * May be null. onProgressChanged and the title adapter check it before forwarding.
	 */
	public WebCallback callback;
	/**
	 * System WebView agent, built only when useX5 is false during init. Most delegates on that
	 * branch dereference it without a null check.
	 */
	public AgentWeb agentWeb;
	/**
	 * Guard for the bridge script. It resets to false when progress is 25 or below and is set true
	 * after each injection attempt, even a failed one, so the script is injected once per reset.
	 */
	private boolean jsInjected = false;
	
	boolean ready = false;
	
	/**
	 * Static, so all instances share it. create, init and initAndLoad set it true through
	 * enableX5, and each delegate below picks x5AgentWeb or agentWeb from it.
	 */
	public static 	boolean useX5 =true;
	/**
	 * X5 agent, set by init or initAndLoad when useX5 is true. Delegates on the X5 branch assume
	 * it is non-null; only the lifecycle and destroy methods check.
	 */
	public com.just.agentwebX5.AgentWeb x5AgentWeb;
	
	/**
	 * Both client pairs are created for every instance, but only the pair matching useX5 reaches
	 * the builder.
	 */
	public WebChromeClient agentChromeClient = new BrowserChromeClient(this);
	public WebViewClient agentWebClient = new BrowserWebViewClient(this);
	public com.tencent.smtt.sdk.WebChromeClient x5ChromeClient = new X5ChromeClient(this);
	public com.tencent.smtt.sdk.WebViewClient x5WebClient = new X5WebViewClient(this);
	
	/**
	 * Pool size is core count plus one; fetchX5Response and fetchResponse block the caller until
	 * their task ends, so the pool only moves the work off the calling thread.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(DeviceUtils.getCpuCoreCount() + 1);
	
	/**
	 * Root of the on-disk resource cache; the host and the request path are appended, then the
	 * encoded query, so //host/a/b.js?v=1 maps to baseUrl + "/host/a/b.js%3Fv%3D1".
	 */
	public static String baseUrl = AppConfig.webCacheDir;
	
	/**
	 * Sets the shared flag before constructing, so this instance and any other live instance take
	 * the X5 branch.
	 */
	public static BaseWebView create()
	{
		BaseWebView.enableX5();
		return new BaseWebView();
	}
	
	/**
	 * Builds the agent inside parent without loading a URL; pages are loaded later with loadUrl2.
	 * Must run before any delegate method, since those dereference the agent chosen here.
	 */
	public void init(ViewGroup parent, ViewGroup.LayoutParams lp, Activity activity, WebCallback callback)
	{
		// Resets the shared flag to true, so the branch below runs with whatever value enableX5
		// gives, not with what the flag held before.
		enableX5();
		this.activity = activity;
		this.callback = callback;
		if(useX5)
		{
			// The WebView debugging switch exists from API 19; it is kept off here.
			if (Build.VERSION.SDK_INT >= 19)
			{
				com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);
				LogUtil.info("cjp  BaseWebView", "setWebContentsDebuggingEnabled : " + false);
			}
			
			// No progress bar, title events go through TitleCallbackAdapter, strict security, a
			// prompt before opening other pages, and unknown schemes intercepted. mAgentWeb takes
			// the built agent without go(), so nothing loads yet.
			x5AgentWeb = com.just.agentwebX5.AgentWeb.with(activity).setAgentWebParent(parent,lp)
	                .closeProgressBar()
	                .setReceivedTitleCallback(new TitleCallbackAdapter(this, callback))
	                .setWebChromeClient(this.x5ChromeClient)
	                .setWebViewClient(this.x5WebClient)
	                .setOpenOtherPageWays(com.just.agentwebX5.DefaultWebClient.OpenOtherPageWays.ASK)
	                .interceptUnkownScheme()
	                .setSecutityType(com.just.agentwebX5.AgentWeb.SecurityType.strict)
	                .createAgentWeb()
	                .mAgentWeb;
	        
	        // Puts the app token in front of the engine's own user agent rather than replacing it,
	        // so servers see both.
	        x5AgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Dorvetra/4.1.3 " + x5AgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
			LogUtil.info("cjp", "UA = \n" + x5AgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
		}
		else
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				android.webkit.WebView.setWebContentsDebuggingEnabled(false);
				LogUtil.info("cjp  BaseWebView", "setWebContentsDebuggingEnabled : " + false);
			}
			// Same setup for the system WebView, plus a main-frame error layout, parallel
			// downloads with a notification icon, and a prompt before leaving for other apps.
			agentWeb = AgentWeb.with(activity)                            // 传入Activity or Fragment
				            .setAgentWebParent(parent,lp) // 传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
				            .closeProgressBar()
				            .setReceivedTitleCallback(new TitleListener(this, callback)) //设置 Web 页面的 title 回调
				            .setWebChromeClient(agentChromeClient)
				            .setWebViewClient(agentWebClient)
				            .setSecutityType(AgentWeb.SecurityType.strict) //是否开启推荐的安全策略
				            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//配置主页面错误页面，参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都ontain
				            .openParallelDownload()// 并行下载 
				            .setNotifyIcon(R.mipmap.download) //下载图标，当使用并行下载的时候有用。
				            .setOpenOtherAppWays(DefaultWebClient.OpenOtherAppWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
				            .interceptUnkownScheme() //拦截找不到相关页面的Scheme
				            .createAgentWeb()      // 创建AentWeb。
				            .mAgentWeb;
			
			// Same user-agent prefix as the X5 branch, so servers see one token from either
			// engine.
			agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Dorvetra/4.1.3 " + agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
		}
	}
	
	/**
	 * Like init, but it shows the default progress indicator and starts loading url at once. It
	 * returns the built agent typed as Object, X5 or system, so callers cast according to isX5().
	 * The first load goes through go(url), not loadUrl2, so the cookie sync in loadUrl2 is not
	 * part of it.
	 */
	public Object initAndLoad(Activity activity, String url, ViewGroup parent, ViewGroup.LayoutParams lp, WebCallback callback)
	{
		enableX5();
		this.activity = activity;
		this.callback = callback;
		
		if(useX5)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);
				LogUtil.info("cjp  BaseWebView", "setWebContentsDebuggingEnabled : " + false);
			}
			
			// go(url) returns the agent, which is stored. Title events here go through
			// TitleListenerAgent, not TitleCallbackAdapter as in init.
			x5AgentWeb = com.just.agentwebX5.AgentWeb.with(activity).setAgentWebParent(parent,lp)
	                .useDefaultIndicator()
	                .defaultProgressBarColor()
	                .setReceivedTitleCallback(new TitleListenerAgent(this, callback))
	                .setWebChromeClient(this.x5ChromeClient)
					.setWebViewClient(x5WebClient)
	                .setOpenOtherPageWays(com.just.agentwebX5.DefaultWebClient.OpenOtherPageWays.ASK)
	                .interceptUnkownScheme()
	                .setSecutityType(com.just.agentwebX5.AgentWeb.SecurityType.strict)
	                .createAgentWeb()
	                .ready().go(url);


	        x5AgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Dorvetra/4.1.3 " + x5AgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
	        return x5AgentWeb;
		}
		else
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				android.webkit.WebView.setWebContentsDebuggingEnabled(false);
				LogUtil.info("cjp  BaseWebView", "setWebContentsDebuggingEnabled : " + false);
			}

			// In this branch, title events go through TitleListenerX5.
			agentWeb = AgentWeb.with(activity)                            // 传入Activity or Fragment
				            .setAgentWebParent(parent,lp) // 传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
						.useDefaultIndicator()// 使用默认进度条
						.defaultProgressBarColor() // 使用默认进度条颜色
						.setReceivedTitleCallback(new TitleListenerX5(this, callback)) //设置 Web 页面的 title 回调
				            .setWebChromeClient(agentChromeClient)
				            .setWebViewClient(agentWebClient)
				            .setSecutityType(AgentWeb.SecurityType.strict) //是否开启推荐的安全策略
				            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//配置主页面错误页面，参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都contain
				            .openParallelDownload()// 并行下载 
				            .setNotifyIcon(R.mipmap.download) //下载图标，当使用并行下载的时候有用。
				            .setOpenOtherAppWays(DefaultWebClient.OpenOtherAppWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
				            .interceptUnkownScheme() //拦截找不到相关页面的Scheme
				            .createAgentWeb()      // 创建AentWeb。
				            .ready()
				            .go(url);                         // 开始载入页面 go()方法执行后返回 AgentWeb 实例。

			agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Dorvetra/4.1.3 " + agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
	        return agentWeb;
		}
	}
	
	/**
	 * Returns the agent that matches the flag; it is null if neither init nor initAndLoad has run.
	 */
	public Object getAgent()
	{
		return useX5 ? x5AgentWeb : agentWeb;
	}
	
	/**
	 * Only ever sets true; no method in this class sets the flag false.
	 */
	public static void enableX5()
	{
		useX5 = true;
	}
	
	public boolean isX5()
	{
		return useX5;
	}

	public void setReady(boolean ready) 
	{
		this.ready = ready;
	}

	/**
	 * p is the page's load progress. Progress of 25 or below is taken as a new page and resets the
	 * guard; above 25 the bridge script is injected once. For example, progress 10 resets, 30
	 * injects, and 60 and 100 skip until the next reset.
	 */
	void onProgressChanged(Context context, int p) 
	{
		LogUtil.debug(TAG, "-----progress-------"+p);
		if (p <= 25) {
			jsInjected = false;
		} else {
			if (!jsInjected) {
				try {
					// The first line is kept as read. Later lines are trimmed, blank ones are
					// dropped, and everything is joined with no separator after a javascript:
					// prefix, so the script must not depend on line breaks; for example, a //
					// comment would swallow the rest.
					InputStream inputStream = context.getAssets().open("android_bridge.js");
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

					String out = bufferedReader.readLine();
					String execAll = "javascript:" + out;
					while (out != null) {
						out = bufferedReader.readLine();
						if (null != out) {
							out = out.trim();
							if (!"".equals(out)) {
								execAll += out;
							}
						}
					}
					// Loading a javascript: URL runs the script in the current page. The cookie
					// sync in loadUrl2 compares hosts, and a javascript: URL has no host.
					loadUrl2(execAll);
					Log.d(TAG, " inject js : " + execAll);
				} catch (IOException e) {
					Log.e(TAG, "inject js error:", e);
				}
				
				// Set even after an IOException, so a missing asset is not read again on every
				// progress tick of this page.
				jsInjected = true;

				Log.d(TAG, " inject js interface completely on progress " + p);
			}
		}

		if (callback != null && this != null) {
			// Progress is forwarded on every tick, whether or not a script was injected.
			callback.onProgressChanged(this, p);
		}
	}

	final void overrideUrlLoading(final Context context, String url) 
	{
		LogUtil.info("cjp", "overrideUrlLoading  url = " + url);
		if(url.contains("s.click.taobao.com") && CommonUtils.isAppInstalled(context, "com.taobao.taobao")) 
		{
			
			String tb_url = "" ;
			if (url.startsWith("https")) {
				tb_url = url.replace("https", "taobao");
			} else if (url.startsWith("http")) {
				tb_url = url.replace("http", "taobao");
			}
			
			// Stays empty when the link has neither prefix, and then the app hand-off is skipped.
			if (! TextUtils.isEmpty(tb_url)) {
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tb_url));
					context.startActivity(intent);
					
					// Runs only after startActivity returned. A failed launch is caught below and
					// falls through to load the original link in place.
					activity.finish();
					
					return;
				} catch (Exception e) {
					Log.i("cjp", "overrideUrlLoading  error \nurl : " + tb_url+"\n"+e.getMessage());
				}
			}
		}
		
		if (url.startsWith("http://") || url.startsWith("https://")) {
			loadUrl2(url);
		} else if (url.startsWith("xbmg://")) {
			MoreLinkHelper.getInstance().dealUrlRoute(context, url);
		} else if (url.equals("") || url.startsWith("file") || url.startsWith("intent://")) {
			// 空地址、file 与 intent:// 地址不做处理
		} else {

			// A missing handler or a bad URI throws; the exception is caught and only logged, so
			// the link does nothing.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				Log.i("cjp", "overrideUrlLoading  error \nurl : " + url+"\n"+e.getMessage());
			}
		}
	}

	/**
	 * X5 and system web views share no common type here, so the result is only typed as View.
	 */
	public View getWebView() {
		return useX5 ? x5AgentWeb.getWebCreator().get() : (View) agentWeb.getWebCreator().get();
	}

	/**
	 * Same injection as onProgressChanged, with the same guard. Whichever runs first for a page
	 * does the work, and the other returns at once. This method never resets the guard.
	 */
	void injectBridge(Context context) {
		if (!jsInjected) {
			try {
				InputStream inputStream = context.getAssets().open("android_bridge.js");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				String out = bufferedReader.readLine();
				String execAll = "javascript:" + out;
				while (out != null) {
					out = bufferedReader.readLine();
					if (null != out) {
						out = out.trim();
						if (!"".equals(out)) {
							execAll += out;
						}
					}
				}
				loadUrl2(execAll);
				Log.d(TAG, " inject js : " + execAll);
			} catch (IOException e) {
				Log.e(TAG, "inject js error:", e);
			}
			jsInjected = true;

			Log.d(TAG, " inject js interface completely on finsh ");
		}
	}

	/**
	 * Below API 19 the cache lookup and download run on the calling thread; from 19 up they run on
	 * the pool while the caller waits. Interruption or an exception in the task yields null.
	 */
	com.tencent.smtt.export.external.interfaces.WebResourceResponse fetchX5Response(Uri uri )
	{
		if(Build.VERSION.SDK_INT < 19) {
			return loadX5Response(uri);
		}else {
			com.tencent.smtt.export.external.interfaces.WebResourceResponse result = null;
			InterceptTask task = new InterceptTask(this, uri);
			Future<com.tencent.smtt.export.external.interfaces.WebResourceResponse> future = executor.submit(task);
			try {
				// Waits with no timeout, so a slow download holds the calling thread until it
				// ends.
				result = future.get();
			} catch (InterruptedException | ExecutionException e) {}
	
			return result;
		}
	}
	
	/**
	 * The resource is downloaded from the URL the page asked for, while the cache file is keyed
	 * by host, path and query only, so both schemes share one cache entry.
	 */
	com.tencent.smtt.export.external.interfaces.WebResourceResponse loadX5Response(Uri uri) {
		// The full URL, scheme and port included, is what gets downloaded.
		String url = uri.toString();
		// Returns null when a decoded path segment is .. or holds a separator, so such requests
		// are not cached; for example, /a/../b.js yields null.
		if (leavesCacheDir(uri)) {
			return null;
		}
		// Port and fragment are left out of the key, like the scheme, so different ports on one
		// host also share a file.
		String finalUrl = baseUrl + File.separator + uri.getHost() + uri.getPath()
				+ (uri.getQuery() == null ? "" : Uri.encode("?" + uri.getQuery()));
		File csFile = new File(finalUrl);
		// An existing file is served without any check of its age, so entries are not refreshed
		// here.
		if (!csFile.exists()) {
			// 如果资源文件不存在
			//新建目录
			prepareCacheFile(uri, csFile);
			// 从网络获取文件并缓存到本地
			if (FileUtils.downloadFileFromUrl(url, finalUrl)) {
				// 如果下载文件正常
				try {
					// If the download succeeded but the file cannot be opened, this falls through
					// to null and the file is kept.
					return buildX5Response(csFile, url);
				} catch (FileNotFoundException e) {
				}
			} else {
				// 如果下载文件出错则删除无效缓存文件
				csFile.delete();
			}
		} else {
			try {
				return buildX5Response(csFile, url);
			} catch (FileNotFoundException e) {
			}
		}
		return null;
	}
	
	/**
	 * getPathSegments gives decoded segments, so %2F or %5C inside a segment shows up here as a
	 * separator. An empty path has no segments and passes.
	 */
	private static boolean leavesCacheDir(Uri uri) {
		for (String seg : uri.getPathSegments()) {
			if ("..".equals(seg) || seg.contains("/") || seg.contains("\\")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * System WebView counterpart of fetchX5Response, always run on the pool; null on interruption or
	 * failure.
	 */
	WebResourceResponse fetchResponse( Uri uri )
	{
		/**
		 * 非主线程加载资源
		 */
		WebResourceResponse result = null;
		FetchResponseTask task = new FetchResponseTask(this, uri);
		Future<WebResourceResponse> future = executor.submit(task);
		try {
			// Waits with no timeout. The result may itself be null when the path is rejected or
			// the download fails.
			result = future.get();
		} catch (InterruptedException | ExecutionException e) {}

		return result;
	}
	
	/**
	 * Creates every parent directory of the cached file, e.g. //host/js/lib/a.js creates
	 * baseUrl/host/js/lib, then the empty file itself.
	 */
	void prepareCacheFile(Uri uri, File csFile) 
	{
		// The last segment is the file name, so the loop stops one short. A request for the host
		// root has no segments and creates only baseUrl/host.
		List<String> segs = uri.getPathSegments();
		
		String path = baseUrl + File.separator + uri.getHost();
		for (int i = 0; i < segs.size() - 1; i++) {
			path += File.separator + segs.get(i);
		}
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			// The result of mkdirs is not checked. If it fails, createNewFile below throws, the
			// error is only printed, and the download decides the outcome.
			dirFile.mkdirs();
		}
		try {
			// The empty file is created first and the download writes into it. The caller deletes
			// it when the download fails, so a failed fetch leaves no empty file for the next
			// exists() check.
			csFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Serves the cached file as a 200 response. The MIME type is guessed from the URL's extension;
	 * an unknown type stays null unless the URL contains /image/, which gets
	 * application/octet-stream. The open stream is handed to the response for the engine to read.
	 */
	private com.tencent.smtt.export.external.interfaces.WebResourceResponse buildX5Response(File csFile, String url)
			throws FileNotFoundException {
		FileInputStream fis = new FileInputStream(csFile);
		Map<String, String> headers = new HashMap<String,String>();
		// A wildcard Access-Control-Allow-Origin lets scripts from any origin read the body.
		headers.put("Access-Control-Allow-Origin", "*");
		String type = URLConnection.getFileNameMap().getContentTypeFor(url);
		if (type == null && url.contains("/image/")) {
			type = "application/octet-stream";
		}
		return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(type,
				"gzip", 200, "OK", headers, fis);
	}

	/**
	 * System WebView version of buildX5Response with the same type rules. Before API 21 it uses
	 * the constructor without status and headers, since the full constructor arrives in that
	 * level.
	 */
	WebResourceResponse buildResponse(File csFile, String url)
			throws FileNotFoundException {
		FileInputStream fis = new FileInputStream(csFile);
		WebResourceResponse webResourceResponse;

		Map<String, String> headers = new HashMap<String,String>();
		headers.put("Access-Control-Allow-Origin", "*");
		String type = URLConnection.getFileNameMap().getContentTypeFor(url);
		if (type == null && url.contains("/image/")) {
			type = "application/octet-stream";
		}
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse = new WebResourceResponse(type, "gzip", fis);
        } else {
            webResourceResponse =  new WebResourceResponse(type,"gzip", 200, "OK",headers, fis);
        }

		return webResourceResponse;
	}

	///////////////////////////// 常用方法，直接委托

	public void executeScript(String script) {
		// Web view calls must run on the UI thread, so the script is posted there through
		// JsEvaluateRunnable; activity must already be set.
		activity.runOnUiThread(new JsEvaluateRunnable(this, script));
	}

	public void dispatchEvent(String event, String jsonEvent) {
		// Same UI-thread hop, for an event name and its JSON payload.
		activity.runOnUiThread(new JsEventRunnable(this, event, jsonEvent));
	}

	public void addJsInterface(Object object, String name) {
		addJavascriptInterface2(object, name);
	}
	
	/**
	 * Returns true when the agent consumed the key; the host activity should otherwise handle it
	 * itself.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return useX5 ? x5AgentWeb.handleKeyEvent(keyCode, event) :agentWeb.handleKeyEvent(keyCode, event);
	}
	
	/**
	 * Must be called from the host activity's onActivityResult for file-upload results to reach
	 * the page.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(useX5)
			x5AgentWeb.uploadFileResult(requestCode, resultCode, data);
		else
			agentWeb.uploadFileResult(requestCode, resultCode, data);
	}

	/**
	 * Null-checked like onPause2 and onDestroy2, so a call before init does nothing.
	 */
	public void onResume2() {

		if(useX5) {
			if (x5AgentWeb != null) {
				x5AgentWeb.getWebLifeCycle().onResume();
			}
		}else {
			if (agentWeb != null)
				agentWeb.getWebLifeCycle().onResume();
		}
	}
	
	public void onPause2() {
		
		if(useX5) {
			if (x5AgentWeb != null) {
				x5AgentWeb.getWebLifeCycle().onPause();
			}
		}else {
			if(agentWeb != null)
				agentWeb.getWebLifeCycle().onPause();
		}
	}
	
	/**
	 * Uses the agent's lifecycle hook; destroy() below calls the agent's own destroy instead.
	 */
	public void onDestroy2() {
		
		if(useX5) {
			if(x5AgentWeb!=null) x5AgentWeb.getWebLifeCycle().onDestroy();
		} else
		{
			if(agentWeb!=null)agentWeb.getWebLifeCycle().onDestroy();
		}
	}
	
	/**
	 * Scrollbar settings go straight to the engine's view, so they need the agent built by init.
	 */
	public void setOverlayHorizontalScrollbar(boolean enable) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().setHorizontalScrollbarOverlay(enable);
		else
			agentWeb.getWebCreator().get().setHorizontalScrollbarOverlay(enable);
	}
	
	public void setOverlayVerticalScrollbar(boolean enable) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().setVerticalScrollbarOverlay(enable);
		else
			agentWeb.getWebCreator().get().setVerticalScrollbarOverlay(enable);
	}
	
	public boolean isOverlayHorizontalScrollbar() {
		return useX5 ? x5AgentWeb.getWebCreator().get().overlayHorizontalScrollbar() : agentWeb.getWebCreator().get().overlayHorizontalScrollbar();
	}
	
	public boolean isOverlayVerticalScrollbar() {
		return useX5 ? x5AgentWeb.getWebCreator().get().overlayVerticalScrollbar() :agentWeb.getWebCreator().get().overlayVerticalScrollbar();
	}
	
	public void savePassword2(String host, String username, String password) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().savePassword(host, username, password);
		else
			agentWeb.getWebCreator().get().savePassword(host, username, password);
	}
	
	public void setHttpAuthUsernamePassword2(String host, String realm, String username, String password) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().setHttpAuthUsernamePassword(host, realm, username, password);
		else
			agentWeb.getWebCreator().get().setHttpAuthUsernamePassword(host, realm, username, password);
	}
	
	/**
	 * The X5 branch returns null without asking the engine, so callers must handle null.
	 */
	public String[] getHttpAuthUsernamePassword2(String host, String realm) {
		return useX5 ? null : agentWeb.getWebCreator().get().getHttpAuthUsernamePassword(host, realm);//x5 not support
	}
	
	/**
	 * Null-checked, so it can run even if init never built the agent.
	 */
	public void destroy() {
		if(useX5 ) {
			if(x5AgentWeb!=null)x5AgentWeb.destroy();
		} else
		{
			if(agentWeb!=null)agentWeb.destroy();
		}
	}
	
	public static void noOp() {
	}
	
	public static void noOpTwo() {
	}

	/**
	 * Cookies saved in preferences are pushed for this URL before every load when it is on the
	 * app's own server (SERVER_HOST), so requests made through here to it carry the app session;
	 * other sites get no session cookie.
	 */
	public void loadUrl2(String url) 
	{
		if(useX5)
		{
            // Cookies are written before the load, so the first request already carries them.
            syncX5Cookies(XbApplication.getMainContext(), url);
			x5AgentWeb.getLoader().loadUrl(url);
		}
		else
		{
            syncCookies(XbApplication.getMainContext(), url);
			agentWeb.getLoader().loadUrl(url);
		}
	}
	
	public void loadData2(String data, String mimeType, String encoding) {
		if(useX5)
			x5AgentWeb.getLoader().loadData(data, mimeType, encoding);
		else
			agentWeb.getLoader().loadData(data, mimeType, encoding);
	}
	
	public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if(useX5)
			x5AgentWeb.getLoader().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		else
			agentWeb.getLoader().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	public void stopLoading2() {
		if(useX5)
			x5AgentWeb.getLoader().stopLoading();
		else
			agentWeb.getLoader().stopLoading();
	}
	
	/**
	 * Syncs cookies for the current URL before reloading, so a session saved since the last load
	 * is sent. If no page is loaded, getUrl2 may be null, and the sync then returns at once.
	 */
	public void reload2() {	
		if(useX5)
        {
            syncX5Cookies(XbApplication.getMainContext(), getUrl2());
			x5AgentWeb.getLoader().reload();
        }
		else
        {
            syncCookies(XbApplication.getMainContext(), getUrl2());
			agentWeb.getLoader().reload();
        }
	}

	public boolean canGoBack2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().canGoBack() : agentWeb.getWebCreator().get().canGoBack();
	}

	/**
	 * Goes through the agent's back handling, while canGoBack2 asks the view directly.
	 */
	public void goBack() {
		if(useX5)
			x5AgentWeb.back();
		else
			agentWeb.back();
	}
	

	public boolean canGoForward2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().canGoForward() : agentWeb.getWebCreator().get().canGoForward();
	}
	
	public void goForward2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().goForward();
		else
			agentWeb.getWebCreator().get().goForward();
	}
	
	/**
	 * steps is negative for back and positive for forward.
	 */
	public boolean canGoBackOrForward2(int steps) {
		return useX5 ? x5AgentWeb.getWebCreator().get().canGoBackOrForward(steps) : agentWeb.getWebCreator().get().canGoBackOrForward(steps);
	}
	
	public void goBackOrForward2(int steps) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().goBackOrForward(steps);
		else
			agentWeb.getWebCreator().get().goBackOrForward(steps);
	}

	/**
	 * With top true the view goes to the top of the page instead of up one page; pageDown2 does
	 * the same toward the bottom.
	 */
	public boolean pageUp2(boolean top) 
	{
		return useX5 ? x5AgentWeb.getWebCreator().get().pageUp(top) : agentWeb.getWebCreator().get().pageUp(top);
	}
	
	public boolean pageDown2(boolean bottom) 
	{
		return useX5 ? x5AgentWeb.getWebCreator().get().pageDown(bottom) : agentWeb.getWebCreator().get().pageDown(bottom);
	}
	
	public void clearView2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().clearView();
		else
			agentWeb.getWebCreator().get().clearView();
	}

	public Picture capturePicture2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().capturePicture() : agentWeb.getWebCreator().get().capturePicture();
	}

	public float getScale2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getScale() : agentWeb.getWebCreator().get().getScale();
	}
	
	/**
	 * scale is a percentage; 0 means the engine's default.
	 */
	public void setInitialScale2(int scale) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().setInitialScale(scale);
		else
			agentWeb.getWebCreator().get().setInitialScale(scale);
	}
	
	public void invokeZoomPicker2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().invokeZoomPicker();
		else
			agentWeb.getWebCreator().get().invokeZoomPicker();
	}
	
	public void requestFocusNodeHref2(Message hrefMsg) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().requestFocusNodeHref(hrefMsg);
		else
			agentWeb.getWebCreator().get().requestFocusNodeHref(hrefMsg);
	}
	
	public void requestImageRef2(Message msg) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().requestImageRef(msg);
		else
			agentWeb.getWebCreator().get().requestImageRef(msg);
	}
	
	public String getUrl2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getUrl() : agentWeb.getWebCreator().get().getUrl();
	}

	public String getTitle2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getTitle() : agentWeb.getWebCreator().get().getTitle();
	}
	
	public Bitmap getFavicon2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getFavicon() : agentWeb.getWebCreator().get().getFavicon();
	}
	
	public int getProgress2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getProgress() : agentWeb.getWebCreator().get().getProgress();
	}
	
	public int getContentHeight2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().getContentHeight() : agentWeb.getWebCreator().get().getContentHeight();
	}
	
	/**
	 * WebView timers are process-wide, so this pauses them for every web view in the app, not only
	 * this one.
	 */
	public void pauseTimers2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().pauseTimers();
		else
			agentWeb.getWebCreator().get().pauseTimers();
	}
	
	public void resumeTimers2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().resumeTimers();
		else
			agentWeb.getWebCreator().get().resumeTimers();
	}
	
	/**
	 * includeDiskFiles also clears the engine's disk cache. The baseUrl resource cache is a
	 * separate set of files and is not touched.
	 */
	public void clearCache2(boolean includeDiskFiles) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().clearCache(includeDiskFiles);
		else
			agentWeb.getWebCreator().get().clearCache(includeDiskFiles);
	}
	
	public void clearFormData2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().clearFormData();
		else
			agentWeb.getWebCreator().get().clearFormData();
	}
	
	public void clearHistory2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().clearHistory();
		else
			agentWeb.getWebCreator().get().clearHistory();
	}
	
	public void clearSslPreferences2() {
		if(useX5)
			x5AgentWeb.getWebCreator().get().clearSslPreferences();
		else
			agentWeb.getWebCreator().get().clearSslPreferences();
	}
	
	/**
	 * Static, and always uses the system WebView whatever useX5 holds; it returns null when no
	 * address is found.
	 */
	public static String findAddress(String addr) 
	{
		return android.webkit.WebView.findAddress(addr);
	}
	
	public void documentHasImages2(Message response) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().documentHasImages(response);
		else
			agentWeb.getWebCreator().get().documentHasImages(response);
	}
	
	/**
	 * The name becomes visible to page scripts from the next page load, so register it before
	 * loading.
	 */
	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface2(Object object, String name) {
		if(useX5)
			x5AgentWeb.getWebCreator().get().addJavascriptInterface(object, name);
		else
			agentWeb.getWebCreator().get().addJavascriptInterface(object, name);
	}
	

	@Deprecated
	public View getZoomControls2() {
		// The system branch returns null.
		return useX5 ? x5AgentWeb.getWebCreator().get().getZoomControls() : null;
	}
	
	public boolean zoomIn2() {
		return useX5 ? x5AgentWeb.getWebCreator().get().zoomIn() : agentWeb.getWebCreator().get().zoomIn();
	}
	
	public boolean zoomOut2() 
	{
		return useX5 ? x5AgentWeb.getWebCreator().get().zoomOut() : agentWeb.getWebCreator().get().zoomOut();
	}

    /**
     * 将保存的cookie同步到X5内核
     */
    public static void syncX5Cookies(Context context, String url) {

        //同步cookie（只同步到应用自己的服务器）
        if(url == null || url.isEmpty() || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.apiHost).getHost())) { return; }

        //设置cookie
        String cookies = AppPrefs.getSharedString(context, "dorvetraCookie");
        // Only URLs whose host equals the apiHost host reach here; scheme and port are not
        // compared. A stored a=1@b=2 becomes two cookies, each set on url. A null preference syncs
        // nothing, while an empty string syncs one empty entry.
        if(cookies != null) {
            //Cookie可以有多个，用@分隔
            String[] cookieList = cookies.split("@");
            for(String cookie2 : cookieList) {
				// Uses the X5 package's AgentWebConfig; syncCookies uses the plain one.
				com.just.agentwebX5.AgentWebConfig.syncCookie(url, cookie2);

                LogUtil.debug(TAG, "syncx5 cookie");
            }
        }
    }
	
	/**
	 * 将保存的cookie同步到系统WebView
	 */
	public static void syncCookies(Context context, String url) {

		//同步cookie（只同步到应用自己的服务器）
		if(url == null || url.isEmpty() || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.apiHost).getHost())) { return; }

		//设置cookie
		String cookies = AppPrefs.getSharedString(context, "dorvetraCookie");
		// Same host rule and @ splitting as syncX5Cookies.
		if(cookies != null) {
			//Cookie可以有多个，用@分隔
			String[] cookieList = cookies.split("@");
			for(String cookie2 : cookieList) {
                AgentWebConfig.syncCookie(url, cookie2);
				LogUtil.debug(TAG, "sync cookie");
			}
		}
	}



}
