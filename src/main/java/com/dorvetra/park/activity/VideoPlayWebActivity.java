/*
 * Plays a video resource in a full-screen WebView, with its type, id and name taken from launch
 * extras that startCurActivity writes. onCreate builds the resource, sets up the WebView, and
 * loads the play URL, or an inline error page when there is none. It then starts a viewing timer
 * and saves a row to the database's recent list. onResume and onPause resume and pause the
 * WebView. onDestroy tears the WebView down and submits the elapsed viewing time through
 * MultIntelStudyLogHelper.
 */
package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.helper.MultIntelStudyLogHelper;

import java.lang.reflect.InvocationTargetException;

public class VideoPlayWebActivity extends FullscreenBaseActivity {

	/**
	 * Extra keys shared by startCurActivity, which writes them, and onCreate, which reads them.
	 */
	private static final String INTENT_RESTYPE = "com.dorvetra.park.activity.VideoPlayWebActivity.INTENT_RESTYPE";
	private static final String INTENT_ID = "com.dorvetra.park.activity.VideoPlayWebActivity.INTENT_ID";
	private static final String INTENT_NAME = "com.dorvetra.park.activity.VideoPlayWebActivity.INTENT_NAME";
	
	private WebView webView;
	private XbResource resource;
	
	/**
	 * Open viewing session: a null id means none is open, so nothing is submitted.
	 */
	private int multIntelStudyResType = -1;
	private String multIntelStudyResId;
	private long multIntelStudyStartTime;
	
	public class WebJsObject{
	}
	
	@Override
	protected void onResume() {
		try {
			webView.resumeTimers();
			// onResume is looked up by name at runtime; any reflection failure is only printed,
			// and the activity still resumes.
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			// pauseTimers stops JavaScript timers for all WebViews in the process, not only this
			// one, which is why onResume resumes them.
			webView.pauseTimers();
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public String getTongjiPageName() {
		return "星宝影院-网页播放";
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = VideoPlayWebActivity.this.getWindow();
		// The flags are combined by addition, which gives the same mask as OR only when each value
		// is a separate bit.
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON + WindowManager.LayoutParams.FLAG_FULLSCREEN + 0x00200000);
		
		Intent intent = getIntent();
		// A missing type extra gives a resource type of -1.
		resource = new XBResourceInfo(getIntent().getIntExtra(INTENT_RESTYPE, -1));
		resource.setOrid(getIntent().getStringExtra(INTENT_ID));
		resource.setName(getIntent().getStringExtra(INTENT_NAME));
		
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load failures replace the page with an inline error page whose title carries the
				// error code.
				webView.loadData("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"+
						"<title>出错了:"+errorCode+"</title></head><body>"+
						"<p>您正在访问错误的内容</p></body><html>","text/html; charset=UTF-8", null);
			}
		});
		
		WebSettings moWebSettings = webView.getSettings();
		// JavaScript is on for the player page, and the app cache is written under
		// Constant.CACHE_PATH.
		moWebSettings.setJavaScriptEnabled(true);
		moWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		moWebSettings.setAppCacheEnabled(true);
		moWebSettings.setAppCachePath(Constant.CACHE_PATH);
		
		webView.setWebChromeClient(new WebChromeClient());
		setContentView(webView);
		loadUrl();
		// Timing starts after loading begins and covers the time until onDestroy.
		startMultIntelStudyLog(intent.getStringExtra(INTENT_ID));
		
		Manager manager = Manager.getInstance();
		DatabaseHelper helper = null ;
		if(manager != null){
			helper=manager.getDatabaseHelper();
		}
		// The recent-list row is saved only when Manager and its DatabaseHelper both exist; time
		// is in epoch milliseconds.
		if(helper != null){
			ContentValues mValues = new ContentValues();
			mValues.put("albumid", "【星宝视频】");
			mValues.put("albumname", "video");
			mValues.put("orid", resource.getOrid());
			mValues.put("name", resource.getName());
			mValues.put("time", System.currentTimeMillis());
			mValues.put("type", resource.getResType());
			helper.saveRecentList("recent_see",mValues);
			}
	}

	public void loadUrl(){
		String url = resource.getPlayUrl();
		// With no play URL, the same error page is shown, without an error code.
		if (url == null) {
			webView.loadData("<!DOCTYPE html><html><head>"+
					"<meta charset=\"utf-8\"/><title>出错了</title></head>"+
					"<body><p>您正在访问错误的内容</p></body><html>","text/html; charset=UTF-8", null);
		}else{
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			webView.stopLoading();
			// The WebView is detached from its parent before destroy; any exception is printed so
			// that the log is still submitted.
			ViewParent parent = webView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(webView);
			}
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		submitMultIntelStudyLog();
		super.onDestroy();
	}

	private void startMultIntelStudyLog(String id){
		multIntelStudyResId = id;
		multIntelStudyResType = resource.getResType();
		multIntelStudyStartTime = System.currentTimeMillis();
	}
	
	private void submitMultIntelStudyLog(){
		if(multIntelStudyResId != null){
			// Duration in milliseconds: started at 1,000,000 and destroyed at 1,090,000, it
			// submits 90000. Resetting the fields afterwards stops a second call from
			// resubmitting.
			MultIntelStudyLogHelper.submitLog(multIntelStudyResType, multIntelStudyResId,(int)(System.currentTimeMillis()-multIntelStudyStartTime), true);
			multIntelStudyResId = null;
			multIntelStudyStartTime = 0;
			multIntelStudyResType = -1;
		}
	}
	
	public static void startCurActivity(Context context,int resType,
			String orid, String name) {
		Intent intent = new Intent(context, VideoPlayWebActivity.class);
		intent.putExtra(INTENT_RESTYPE,resType);
		intent.putExtra(INTENT_ID, orid);
		intent.putExtra(INTENT_NAME, name);
	
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			//非activity后面需要加上Intent.FLAG_ACTIVITY_NEW_TASK标志，否则无法启动Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// The app's own base activities are started through their two-argument startActivity with
		// 6; any other context uses the plain call.
		if (context instanceof BaseActivity) {
			((BaseActivity)context).startActivity(intent, 6);
		}else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity)context).startActivity(intent, 6);
		}else{
			context.startActivity(intent);
		}
	}
}
