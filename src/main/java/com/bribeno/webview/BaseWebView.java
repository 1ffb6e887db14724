/*
 * Embeds one SuperWebView and configures it for whichever engine that view picked, X5 or the
 * platform WebView, with matching clients and near-identical settings. handleUrl loads web links,
 * passes one custom scheme to a route helper and hands other schemes to the system. Intercepted
 * resources are served from files under CACHE_DIR, which are downloaded when missing; on API 19
 * and above this runs on a shared thread pool while the caller blocks. Progress callbacks inject a
 * bridge script once per page load, and a custom view can cover the activity's window in
 * landscape. setActivity must run before showAlert or the custom-view methods, which dereference
 * activity.
 */
package com.bribeno.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.FileDownloader;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.util.Logger;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.utils.CpuUtils;
import com.bribeno.utils.MoreLinkHelper;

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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BaseWebView extends FrameLayout{
	
	static String LOG_TAG = "BaseWebView";
	/**
	 * Null until setActivity is called; showAlert, showCustomView, hideCustomView and the
	 * fullscreen container's hide task all use it.
	 */
	Activity activity;
	/**
	 * Optional listener; onProgress forwards each progress value only when this is non-null.
	 */
	WebViewHandler webViewHandler;

	boolean dorveTraPlay = false;
	
	/**
	 * Created by initWebView during construction, so it is set once any constructor returns.
	 */
	public SuperWebView webView;
	/**
	 * One timer per instance; each touch-down in the fullscreen container schedules a
	 * HideUiTimerTask on it.
	 */
	private Timer hideTimer;
	/**
	 * Non-null exactly while a custom view is shown; showCustomView refuses a second view while it
	 * is set, and hideCustomView clears it.
	 */
	public View customView;
	private FrameLayout customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private AlertDialogBuilder alertDialog;
    /**
     * Cleared when progress is 25 or less and set by the first later callback, so the bridge
     * script loads at most once per load cycle.
     */
    private boolean jsInjected;
    /**
     * Root of the intercept cache; each resource lives below it at its host, then its URL path, as
     * built by interceptLocalRequest.
     */
    public static String CACHE_DIR = PhoneUtils.getStoragePath() + File.separator + "webcache";
    /**
     * One shared instance, used for both the fullscreen container and the view placed inside it.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public BaseWebView(Context context) {
		super(context);
		this.hideTimer = new Timer();
		initWebView(context);
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.hideTimer = new Timer();
		initWebView(context);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setActivity(Activity act) {
		activity = act;
	}
	
	public void setWebViewHandler(WebViewHandler webViewHandler){
	    this.webViewHandler = webViewHandler;
	}
	
	public void setDorveTraPlay(boolean dorveTraPlay) {
		this.dorveTraPlay = dorveTraPlay;
	}
	
	public void addJsInterface(JsFunction obj,String name){
		webView.addJavascriptInterface(obj, name);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
    public void initWebView(Context context) {
		webView = new SuperWebView(context);
		addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // Only the X5 class's switch is called, and only on API 19 and above.
	        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);
	        Logger.debug("cjp  BaseWebView", "setWebContentsDebuggingEnabled : false");
	    }
		if(webView.useX5Core) {
		    configureX5Settings(context);
		}else {
		    configureSystemSettings(context);
		}
    }
	/**
	 * Must only run when useX5Core is true: the X5 overloads of setWebViewClient and
	 * setWebChromeClient call x5WebView directly, which is null on the platform engine.
	 */
	public void configureX5Settings(Context context) {
	    com.tencent.smtt.sdk.WebSettings webSetting = null;
	    webView.setWebViewClient(new X5WebViewClient(this, context));
	    com.tencent.smtt.sdk.WebChromeClient chromeClient = new X5WebChromeClient(this, context);
	    webView.setWebChromeClient(chromeClient);
	    webSetting = webView.x5WebView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSetting.setAllowUniversalAccessFromFileURLs(false);
	    }

	    if (android.os.Build.VERSION.SDK_INT >= 17) {
			webSetting.setMediaPlaybackRequiresUserGesture(false);  
	    }
	    Log.d("TBS Version", "" + com.tencent.smtt.sdk.WebView.getTbsSDKVersion(context));
		String version = AppServices.getInstance().getAppInfo().getVersionName();
	    // Prepends the app token and version name to the engine's default agent; for version name
	    // 3.2.0 the string becomes the token, a slash, 3.2.0, a space, then the default agent.
	    webSetting.setUserAgentString("Dorvetra/" + version + " " + webSetting.getUserAgentString());
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// Long.MAX_VALUE places no practical cap on the application cache size.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
		// The engine's HTTP cache is bypassed; the CACHE_DIR files served through
		// interceptLocalRequest are a separate store.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	/**
	 * Counterpart of configureX5Settings for the platform engine; it needs systemWebView, so it
	 * must only run when useX5Core is false.
	 */
	public void configureSystemSettings(Context context) {
        android.webkit.WebSettings webSetting = null;
        webView.setWebViewClient(new SystemWebViewClient(this, context));
        WebChromeClient chromeClient = new SystemWebChromeClient(this, context);
        webView.setWebChromeClient(chromeClient);
        webSetting = webView.systemWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        Log.d("TBS Version", "" + com.tencent.smtt.sdk.WebView.getTbsSDKVersion(context));


        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        if(android.os.Build.VERSION.SDK_INT >= 21) {
        	// An https page gets no script or frame over http; its http images and media still load.
        	webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        String version = AppServices.getInstance().getAppInfo().getVersionName();
        webSetting.setUserAgentString("Dorvetra/" + version + " " + webSetting.getUserAgentString());
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    
	 /**
     * Creates the cache directories for the uri and an empty cache file.
     * 
     * @param uri
     * @param file
     */
    void prepareCacheFile(Uri uri, File file) {
        List<String> urlSegmens = uri.getPathSegments();
        String uriDir = CACHE_DIR + File.separator + uri.getHost();
        // Stops before the last segment, which names the file itself: for path /a/b/c.js on host h
        // the loop builds CACHE_DIR/h/a/b.
        for (int i = 0; i < urlSegmens.size() - 1; i++) {
            uriDir += File.separator + urlSegmens.get(i);
        }

        File dir = new File(uriDir);
        if (!dir.exists()) {
            // If the directories cannot be made, createNewFile below throws and the exception is
            // only printed, so the caller still goes on to the download.
            dir.mkdirs();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Below API 19 the lookup and any download run on the calling thread. From 19 on they run as
	 * an InterceptRequestTask on executor while this thread waits for the result. An interrupt or
	 * a failing task leaves response null, meaning no substitute response.
	 */
	WebResourceResponse interceptRequest(Uri uri) {
		WebResourceResponse response = null;
		if (android.os.Build.VERSION.SDK_INT < 19) {
			response = interceptLocalRequest(uri);
		}else{
			InterceptRequestTask task = new InterceptRequestTask(this, uri);
			Future<WebResourceResponse> future = executor.submit(task);
			try {
				response = future.get();
			} catch (InterruptedException | ExecutionException e) {
			}
		}
		return response;
	}
	/**
	 * Platform-engine version of interceptRequest with no API split: it always runs a
	 * SystemInterceptRequestTask on executor and blocks until it finishes, returning null on
	 * interrupt or failure.
	 */
	android.webkit.WebResourceResponse interceptSystemRequest(Uri uri) {
		SystemInterceptRequestTask task = new SystemInterceptRequestTask(this, uri);
		Future<android.webkit.WebResourceResponse> future = executor.submit(task);
		android.webkit.WebResourceResponse response = null;
		try {
			response = future.get();
		} catch (InterruptedException | ExecutionException e) {
		}
		return response;
	}
	
    WebResourceResponse interceptLocalRequest(Uri uri) {
        WebResourceResponse response = null;
        String url = uri.toString();
		// Host and query are part of the name, so the same path on another host or with another
		// query has its own file; the query is encoded, so it stays within the file's name.
		String cachePath = CACHE_DIR + File.separator + uri.getHost() + uri.getPath()
				+ (uri.getQuery() == null ? "" : Uri.encode("?" + uri.getQuery()));
		File f = new File(cachePath);
		// On a miss an empty placeholder file is created and filled by the download. If the
		// download fails, the placeholder is deleted so the next request tries again, and null is
		// returned. A file that cannot be opened also yields null.
		if (!f.exists()) {
		    prepareCacheFile(uri, f);
            if (FileDownloader.download(url,cachePath)) {
                try {
					response = buildResponse(f, url);
				} catch (FileNotFoundException e) {
				}
		    } else {
		        f.delete();
		    }
		} else {
            try {
				response = buildResponse(f, url);
			} catch (FileNotFoundException e) {
			}
		}
    	return response;
    }
    /**
     * Streams the cached file as a 200 OK response with a header allowing any origin and the
     * encoding declared as gzip for every file. The MIME type is guessed from the URL's file name
     * by the JDK map, so a name ending in .png gives image/png. If none is found and the URL
     * contains /image/, application/octet-stream is used; otherwise the type stays null. The
     * opened stream is handed to the response and not closed here.
     */
    private WebResourceResponse buildResponse(File f, String url) throws FileNotFoundException {
        InputStream in = new FileInputStream(f);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");
        String type = URLConnection.getFileNameMap().getContentTypeFor(url);
        if (type == null && url.contains("/image/")) {
            type = "application/octet-stream";
        }
        return new WebResourceResponse(type, "gzip", 200, "OK", headers, in);
    }
    /**
     * Same response as buildResponse, built with the platform WebResourceResponse class for the
     * system engine.
     */
    final android.webkit.WebResourceResponse buildSystemResponse(File f, String url) throws FileNotFoundException {
        InputStream in = new FileInputStream(f);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");
        String type = URLConnection.getFileNameMap().getContentTypeFor(url);
        if (type == null && url.contains("/image/")) {
            type = "application/octet-stream";
        }
        return new android.webkit.WebResourceResponse(type, "gzip", 200, "OK", headers, in);
    }
    /**
     * Pool of core count plus one threads, for example five on a four-core device, shared by both
     * intercept methods. Instance field initializers run before any constructor body, so it exists
     * before any request arrives despite its position in the class.
     */
    ExecutorService executor = Executors.newFixedThreadPool(CpuUtils.getCoreCount() + 1);

	/**
	 * Dispatches by prefix: http and https load in this view, and xbmg goes to the route helper.
	 * Any other non-empty URL not starting with file is offered to the system as a VIEW intent;
	 * tel:123, for example, opens whatever app handles that scheme. Empty and file URLs are
	 * dropped, and url must be non-null.
	 */
	public void handleUrl(Context context, String url) {
		if(url.startsWith("http://") || url.startsWith("https://")){
	        webView.loadUrl(url);
	    }else if (url.startsWith("xbmg://")){
			MoreLinkHelper.getInstance().dealUrlRoute(context, url);
	    }else if(!url.equals("") && !url.startsWith("file")) {
	    	Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	    	try {
	    		context.startActivity(intent);
	    	} catch (ActivityNotFoundException e) {
	    		// With no app for the scheme, the URL is only logged.
	    		Log.e(LOG_TAG, "no activity for url: " + url, e);
	    	}
	    }
	}
	
	
	/**
     * inject js into webView
     * @param context
     * @param progress
     */
	  public void onProgress(Context context, int progress) {
		  // A value of 25 or less is taken as the start of a new load. For callbacks 10, 30, 60,
		  // 100 the flag clears at 10 and the script is injected at 30 only.
		  if (progress <= 25) {
		        jsInjected = false;
		  } else if (!jsInjected) {
        				BufferedReader bufferedReader = null;
		    try {
                InputStream is = context.getAssets().open("android_bridge.js");
                InputStreamReader inputReader = new InputStreamReader(is);
						bufferedReader = new BufferedReader(inputReader);
                String line = "";
                // The first line is kept untrimmed; later lines are trimmed, blank ones dropped,
                // and all are joined with no separator. The script must therefore not rely on line
                // breaks, for example for line comments or statements without semicolons. An empty
                // asset gives javascript:null.
                String content = "javascript:" + bufferedReader.readLine();
                    while (line != null) {
                    line = bufferedReader.readLine();
                    if (line != null) {
                        line = line.trim();
                        if (!"".equals(line)) {
                            content += line;
                        }
                    }
					}
				webView.loadUrl(content);
				Log.d(LOG_TAG, " inject js : " + content);
            } catch (IOException e) {
                Log.e(LOG_TAG, "inject js error:", e);
            }
		    // Set even when reading the asset failed, so a failed injection is not retried until
		    // progress again falls to 25 or less.
		    jsInjected = true;
            Log.d(LOG_TAG, " inject js interface completely on progress " + progress);
		}

        if(webViewHandler!=null)
            webViewHandler.onProgressChanged(webView,progress);
    }
    
    
    /**
     * View.post queues the task for the UI thread, so callers on other threads can use this; the
     * script runs later, not before this returns.
     */
    public void evaluateJs(String function){
		post(new EvaluateJsTask(this, function));
    }
	
    public void runJsFunction(String function, String params) {
	    post(new RunJsFunctionTask(this, function, params));
    }
	
	public void showAlert(String message){
	    // A new dialog is built only when none exists or the last one is no longer showing, so
	    // messages that arrive while one is on screen are dropped.
	    if (alertDialog == null || !alertDialog.getDialog().isShowing()) {
	    	Logger.verbose("cjp  BaseWebView", "showMessage ,  message = " + message);
	    	alertDialog = new AlertDialogBuilder();
			alertDialog.show(activity, "提示", message, "确认", "", new AlertDialogCallback(this), 4, AppServices.getScreenWidth(activity));
		}
	}
	
	/**
	 * If a custom view is already shown, the new callback is told it is hidden at once and the
	 * request is declined. Otherwise the view is wrapped in a black FullscreenContainer on top of
	 * the decor view, which is cast to FrameLayout, and the screen is forced to landscape.
	 */
	void showCustomView(View view,WebChromeClient.CustomViewCallback callback) {
        if (customView != null){
        	callback.onCustomViewHidden();
        	return;
        }
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout browserContentView = (FrameLayout)activity.getWindow().getDecorView();
        customViewContainer = new FullscreenContainer(activity);
        customViewContainer.addView(view, FULL_SCREEN_PARAMS);
        browserContentView.addView(customViewContainer, FULL_SCREEN_PARAMS);
        customView = view;
        // hideSystemUi acts on customViewContainer, so it must run after the container is
        // assigned.
        hideSystemUi();
        customViewCallback = callback;
    }
	
	public void hideCustomView() {
	    // No-op when nothing is shown. Orientation is set to portrait, not to whatever it was
	    // before showCustomView.
	    if (customView != null) {
	    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        FrameLayout browserContentView = (FrameLayout)activity.getWindow().getDecorView();
	        browserContentView.removeView(customViewContainer);
	        // State is cleared before the callback runs, so a showCustomView made from within the
	        // callback is accepted.
	        customViewContainer = null;
	        customView = null;
	        customViewCallback.onCustomViewHidden();
	        webView.setVisibility(View.VISIBLE);
	    }
	}
	
	private void setFullScreenFlag(boolean exitFullScreen) {
        // The mask limits the change to FLAG_FULLSCREEN: true clears it, false sets it.
        int flagValue = exitFullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flagValue, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	
	/**
	 * Hides the status and navigation bars over the container; the platform clears the
	 * hide-navigation flag on user interaction, and the touch-scheduled HideUiTimerTask applies it
	 * again.
	 */
	final void hideSystemUi() {
        if (this.customViewContainer != null) {
            customViewContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
	
	/**
	 * Runs on the Timer's thread, so the view change is handed to the UI thread through
	 * runOnUiThread; it does nothing once the container is gone.
	 */
	class HideUiTimerTask extends TimerTask{
        /**
         * Shadows the outer activity field; the container passes the outer value in.
         */
        Activity activity;

        public HideUiTimerTask(Activity ac) {
            activity = ac;
        }

        @Override
        public void run() {
            if (customViewContainer != null)
                activity.runOnUiThread(new HideUiRunnable(BaseWebView.this));
        }
    };
	
	
	private class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
	        	switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    // Each touch-down schedules a new one-shot task 2000 ms later, so several
	                    // taps queue several re-hides; the event still reaches the children
	                    // through super.
	                    if (hideTimer != null) {
	                        HideUiTimerTask task = new HideUiTimerTask(activity);
	                        hideTimer.schedule(task, 2000); // hide after 2sec for touch down
	                    }
	                	break;
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_MOVE:
	                    break;
	            }
            return super.dispatchTouchEvent(event);
        }

    }
}
