/*
 * Web container activity: it sets a shared layout, looks up its title, body and bottom regions and
 * its BaseWebView, and answers page callbacks through RxBus events. Events arrive on the main
 * thread; codes 540002 and 540003 call the JS callback with "1" and show a toast, 540004 calls it
 * with "0", and 540001 finishes the activity. Lifecycle calls are forwarded to the inner web view,
 * and the back key first closes a custom view, then walks web history, then finishes. Subclasses
 * load pages through loadUrl and implement onWebReady.
 */
package com.bribeno.base.activity;

import rx.android.schedulers.AndroidSchedulers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import rx.Subscription;
import rx.functions.Action1;

import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;

public abstract class BaseWebActivity extends BaseNormalActivity {
	protected static final int STATE_NONE = 0;
	protected static final int STATE_ONE = STATE_NONE + 1;
	protected static final int STATE_TWO = STATE_ONE + 1;
	/**
	 * Starts at STATE_NONE (0); STATE_ONE and STATE_TWO are 1 and 2.
	 */
	public int mode = STATE_NONE;

	protected BaseWebView webView;
	protected RelativeLayout titleLayout, bodyLayout, bottomLayout;
	private RelativeLayout webLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the views already exist while the base
		// onCreate runs.
		setContentView(R.layout.base_web_acticity);
		super.onCreate(savedInstanceState);
		webLayout = (RelativeLayout) findViewById(R.id.web_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.base_web_activity_title);
		bodyLayout = (RelativeLayout) findViewById(R.id.base_web_activity_body);
		bottomLayout = (RelativeLayout) findViewById(R.id.base_web_activity_bottom);
		webView = (BaseWebView) findViewById(R.id.base_web_activity_webview);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The subscription goes into the inherited field so BaseNormalActivity.onDestroy
		// unsubscribes it; observeOn moves delivery to the main thread because the handler touches
		// the WebView and calls finish.
		subscription = RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				switch (((RxEven)o).getEven()){
					// Example: an RxEven(540003) posted by WebActivity after a payment makes this
					// handler run mCallback with "1" and show a toast.
					case 540002:
						webView.runJsFunction(BaseJsFunction.mCallback, "1");
						ToastUtil.show(BaseWebActivity.this, "");
						break;
					case 540003:
						webView.runJsFunction(BaseJsFunction.mCallback, "1");
						ToastUtil.show(BaseWebActivity.this, "");
						break;
					case 540001:
						finish();
						break;
					case 540004:
						webView.runJsFunction(BaseJsFunction.mCallback, "0");
						break;
					default:
						break;
				}
			}
		});
	}
	/**
	 * Registers a new BaseJsFunction under the name "kx" before each load, so pages loaded through
	 * this method can reach it.
	 */
	protected void loadUrl(String url)
	{
		webView.addJsInterface(new BaseJsFunction(this,webView), "kx");
		webView.webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.webView.resume();
		}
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
		// super.onDestroy runs first, which unsubscribes the bus subscription before the web view
		// is torn down.
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.webView.destroyWebView();
		}
	}


	/**
	 * Order matters: an open custom view is closed first, then web history is walked back, and the
	 * activity finishes only when there is no history left.
	 */
	public void handleBack() {
		if (webView.customView != null) {
			webView.hideCustomView();
		} else {
			if (webView.webView.canGoBack()) {
				webView.webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; other keys return false without reaching
		// super.onKeyDown.
		boolean mresult = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBack();
			mresult = true;
		}
		return mresult;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Padding is cleared only on a change to portrait; landscape and undefined orientations
		// leave it unchanged.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				webLayout.setPadding(0, 0, 0, 0);
			}
		}

	}

	public abstract void onWebReady();
}
